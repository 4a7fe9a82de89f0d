/*
 * Acts as an uncaught-exception handler that writes a plain-text crash report into a crash folder
 * under AppPaths.rootDir and then passes the crash on. uncaughtException joins two parts:
 * buildReport's device, app and memory sections, and stackTraceToString's trace of the throwable
 * and its causes. It names the file from the current time with createReportFileName and writes it
 * with writeToFile. Any Exception or OutOfMemoryError raised while reporting is printed and
 * swallowed, so the hand-off still runs. The wrapped handler then receives the crash if there is
 * one; otherwise the process is killed.
 */
package com.ixlavan.wyw.analytics;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Process;
import android.provider.Settings;

import com.ixlavan.wyw.utils.AppPaths;
import com.ixlavan.wyw.utils.BitmapUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
	private Context context;
	/**
	 * Handler that receives the crash after the report is written. It may be null, and in that
	 * case uncaughtException ends the process itself.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	private static final String NEWLINE = "\n";
	private static final String EXTENSION = ".txt";

	public CrashReporter(Context context,
			Thread.UncaughtExceptionHandler defaultHandler) {
		this.context = context;
		this.defaultHandler = defaultHandler;
	}

	/**
	 * A file is written only when BitmapUtils.isStorageAvailable() returns true. Without storage,
	 * no report is made but the hand-off below still runs.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		throwable.printStackTrace();
		try {
			if (BitmapUtils.isStorageAvailable()) {
				StringBuilder buffer = new StringBuilder();
				buffer.append(buildReport(context));
				String stackTrace = stackTraceToString(throwable);
				buffer.append(stackTrace);
				// The crash folder is created on demand. The mkdirs result is not checked, so if
				// creating it fails, the failure shows up as an IOException that writeToFile
				// prints.
				String strCrashDir = AppPaths.rootDir + "crash/";
				File crashDir = new File(strCrashDir);
				if (!crashDir.exists()) {
					crashDir.mkdirs();
				}

				String CrashFileName = strCrashDir
						+ createReportFileName();
				writeToFile(buffer.toString(), CrashFileName);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		}

		// Passing the same thread and throwable on lets the earlier handler finish the crash as it
		// would have without this class.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, throwable);

		} else {

			// With no handler to delegate to, the process is killed here, and System.exit follows
			// as a second way out.
			Process.killProcess(Process.myPid());
			System.exit(0);
		}
	}

	/**
	 * Uses the default time zone and locale. The single S prints milliseconds without padding, so
	 * 5 ms shows as ":07.5" and 50 ms as ":07.50".
	 */
	private String getCurrentTime() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.S");
		return format.format(c.getTime());
	}

	/**
	 * Same pattern as getCurrentTime, applied to an epoch-milliseconds value such as Build.TIME.
	 */
	private String formatTime(long time) {
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.S");
		return format.format(time);
	}

	/**
	 * Gives "2.1(R21)" for versionName 2.1 and versionCode 21.
	 */
	private String getAppVersion() {
		return AppPaths.versionName + "(R"
				+ AppPaths.versionCode + ")";
	}

	/**
	 * Prints the full trace of the throwable, then one blank line, then walks getCause() and
	 * prints each cause's trace in turn. A cause therefore appears both in the first trace's
	 * "Caused by" part and again on its own. Returns an empty string if printing fails.
	 */
	private String stackTraceToString(Throwable throwable) {

		PrintWriter printWriter = null;
		try {
			Throwable cause = throwable;
			StringWriter stringWriter = new StringWriter();
			printWriter = new PrintWriter(stringWriter);
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
			if (cause != null) {
				printWriter.append(NEWLINE);
			}
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			return stringWriter.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		} finally {
			if (printWriter != null) {
				printWriter.close();
			}
		}

		// Reached only when an Exception or OutOfMemoryError was caught above.
		return "";
	}

	/**
	 * Reads only the first line of /proc/meminfo, which is taken to be the total in kB. For
	 * example, "MemTotal: 3882344 kB" splits to "3882344", and 3882344 × 1024 gives 3975520256
	 * bytes. Returns 0 on an IOException.
	 */
	private long getTotalMemory() {
		long total = 0;
		try {
			FileReader fileReader = new FileReader("/proc/meminfo");
			BufferedReader reader = new BufferedReader(
					fileReader, 8192);
			total = Integer.valueOf(
					reader.readLine().split("\\s+")[1]).intValue() * 1024L;
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return total;
	}

	/**
	 * Free memory for the whole system as ActivityManager reports it, in bytes.
	 */
	private long getAvailMemory(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);

		return memoryInfo.availMem;
	}

	/**
	 * Adds the Dalvik, native and other proportional set sizes of this process, which are given in
	 * kB, and turns the sum into bytes. For example, 20000 + 30000 + 10000 kB gives 61440000.
	 */
	private long getAppMemory(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		int appMemory = 0;
		int id = Process.myPid();

		Debug.MemoryInfo[] mi = am.getProcessMemoryInfo(new int[] { id });
		appMemory = (mi[0].dalvikPss + mi[0].nativePss + mi[0].otherPss) * 1024;
		return appMemory;
	}

	/**
	 * Starts with a "#" line holding the epoch milliseconds and the formatted time. Then come the
	 * SystemInfo, MachineInfo, AppInfo and StatusInfo sections, each after a blank line, with one
	 * "Label: value" line per field. Byte counts are printed raw and then in
	 * BitmapUtils.formatSize form in parentheses.
	 */
	private String buildReport(Context context) {
		StringBuilder report = new StringBuilder();
		report.append("# ").append(System.currentTimeMillis()).append("(")
				.append(getCurrentTime()).append(")");
		report.append(NEWLINE).append("SystemInfo:").append(NEWLINE);
		report.append("Android Version: ").append(Build.VERSION.RELEASE)
				.append("(R").append(Build.VERSION.SDK_INT).append(")")
				.append(NEWLINE);
		report.append("Display: ").append(Build.DISPLAY).append(NEWLINE);
		report.append("FingerPrint: ").append(Build.FINGERPRINT).append(NEWLINE);
		report.append("Type: ").append(Build.TYPE).append(NEWLINE);
		report.append("BuildTime: ").append(Build.TIME).append("(")
				.append(formatTime(Build.TIME)).append(")").append(NEWLINE);

		report.append(NEWLINE).append("MachineInfo: ").append(NEWLINE);
		report.append("Model: ").append(Build.MODEL).append(NEWLINE);
		report.append("Manufacturer: ").append(Build.MANUFACTURER)
				.append(NEWLINE);
		report.append("DeviceId: ").append(getAndroidId(context))
				.append(NEWLINE);
		report.append("Board: ").append(Build.BOARD).append(NEWLINE);
		report.append("Device: ").append(Build.DEVICE).append(NEWLINE);
		report.append("CPU ABI: ").append(Build.CPU_ABI).append(NEWLINE);
		report.append("Hardware: ").append(Build.HARDWARE).append(NEWLINE);
		report.append("Product: ").append(Build.PRODUCT).append(NEWLINE);
		report.append("Resolution: ").append(getResolution(context))
				.append(NEWLINE);

		report.append(NEWLINE).append("AppInfo: ").append(NEWLINE);
		report.append("PackageName: ").append(context.getPackageName()).append(
				NEWLINE);
		report.append("App Version: ").append(getAppVersion()).append(NEWLINE);

		report.append(NEWLINE).append("StatusInfo: ").append(NEWLINE);
		// maxMemory is this VM's heap limit, not current use. Its readable form passes 0 as
		// formatSize's second argument, while every other size passes 2.
		long heapSize = Runtime.getRuntime().maxMemory();
		long appMemory = getAppMemory(context);
		long availMem = getAvailMemory(context);
		long totalMem = getTotalMemory();

		long dataAvail = BitmapUtils.getInternalAvailableBytes();
		long dataTotal = BitmapUtils.getInternalTotalBytes();
		long sdcardAvail = BitmapUtils.getExternalAvailableBytes();
		long sdcardTotal = BitmapUtils.getExternalTotalBytes();

		report.append("HeapSize: ").append(heapSize).append(" Bytes").append("(")
				.append(BitmapUtils.formatSize(heapSize, 0)).append(")")
				.append(NEWLINE);
		report.append("AppMemory: ").append(appMemory).append(" Bytes")
				.append("(").append(BitmapUtils.formatSize(appMemory, 2)).append(")")
				.append(NEWLINE);
		report.append("SystemAvailMemory: ").append(availMem).append(" Bytes")
				.append("(").append(BitmapUtils.formatSize(availMem, 2)).append(")").append(
						NEWLINE);
		report.append("SystemTotalMemory: ").append(totalMem).append(" Bytes")
				.append("(").append(BitmapUtils.formatSize(totalMem, 2)).append(")")
				.append(NEWLINE);
		report.append("InnerPartitionAvail: ").append(dataAvail)
				.append(" Bytes").append("(").append(
						BitmapUtils.formatSize(dataAvail, 2)).append(")").append(
						NEWLINE);
		report.append("InnerPartitionTotal: ").append(dataTotal)
				.append(" Bytes").append("(").append(
						BitmapUtils.formatSize(dataTotal, 2)).append(")").append(
						NEWLINE);
		report.append("ExternalPartitionAvail: ").append(sdcardAvail).append(
				" Bytes").append("(")
				.append(BitmapUtils.formatSize(sdcardAvail, 2)).append(")").append(
						NEWLINE);
		// The extra newline at the end leaves a blank line between this header and the stack trace
		// that uncaughtException appends.
		report.append("ExternalPartitionTotal: ").append(sdcardTotal).append(
				" Bytes").append("(")
				.append(BitmapUtils.formatSize(sdcardTotal, 2)).append(")").append(
						NEWLINE).append(NEWLINE);

		return report.toString();
	}

	/**
	 * Names follow the pattern yyyyMMddHHmmss_SSS.txt, with milliseconds padded to three digits.
	 */
	private static final String createReportFileName() {
		return new SimpleDateFormat("yyyyMMddHHmmss_SSS")
				.format(new Date())
				+ EXTENSION;
	}

	/**
	 * Writes in the platform default charset. FileOutputStream opens without append, so a file of
	 * the same name is replaced. The inner finally closes the writer, and with it the stream, even
	 * when write throws. IOExceptions are printed, not rethrown.
	 */
	private void writeToFile(String message, String fileName) {
		try {
			File conf = new File(fileName);
			FileOutputStream fOut = new FileOutputStream(conf);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);
			try {
				osw.write(message);
			} finally {
				osw.close();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	/**
	 * The secure-settings ANDROID_ID, which the report shows as DeviceId.
	 */
	private String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Puts the larger side first so the text does not depend on orientation. For example, 1080
	 * wide by 1920 high gives "1920*1080".
	 */
	private String getResolution(Context context) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;

		String resolution = "";
		if (width >= height) {
			resolution = String.valueOf(width) + "*" + String.valueOf(height);
		} else {
			resolution = String.valueOf(height) + "*" + String.valueOf(width);
		}

		return resolution;
	}
}
