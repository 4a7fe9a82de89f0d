package com.ixlavan.wyw.utils.apk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class ApkInstaller {
	public static void installApk(Context context, File file) {
		String cachePath = context.getCacheDir().getPath();
		String filePath = file.getPath();
		if (filePath.startsWith(cachePath)) {
			// make every directory below the cache dir and the file itself accessible to the installer
			int index = 0;
			// Example: cache dir /c and file /c/a/x.apk give chmod 755 on /c and /c/a, then 644 on
			// /c/a/x.apk.
			while (true) {
				if (index == 0) {
					index = cachePath.length();
				} else {
					index += 1;
				}
				index = filePath.indexOf("/", index);
				if (index == -1) {
					setFileMode(filePath, "644");
					break;
				} else {
					String currentFile = filePath.substring(0, index);
					setFileMode(currentFile, "755");
				}
			}
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Required when the given context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		Uri data = FileProvider.getUriForFile(context, "com.ixlavan.wyw.fileprovider", file);
		intent.setDataAndType(data, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	private static void setFileMode(String dir, String mode) {
		Process process = null;
		try {
			// A failed chmod is only printed; the install intent is still sent. It is awaited, so
			// the mode is set before the installer reads the file.
			process = Runtime.getRuntime().exec("chmod " + mode + " " + dir);
			process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}

}
