/*
 * Wraps the Umeng analytics SDK (UMConfigure, MobclickAgent) in static methods. preInit and init
 * set up the SDK with APP_KEY and the channel from BitmapUtils.getChannel, and the other methods
 * send page and custom events. Every sending method returns at once when DebugGuard.isDebuggable()
 * is true, so debuggable builds record no events.
 */
package com.ixlavan.wyw.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ixlavan.wyw.utils.AppPaths;
import com.ixlavan.wyw.utils.BitmapUtils;
import com.ixlavan.wyw.utils.DebugGuard;
import com.ixlavan.wyw.utils.DiagnosticsCollector;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {
	public static final String APP_KEY = "YOUR_UMENG_APP_KEY";
	/**
	 * In debuggable builds this turns off the SDK's own crash capture and turns its logging on;
	 * other builds keep the SDK defaults.
	 */
	public static void init(Application application) {
		UMConfigure.init(application, APP_KEY, BitmapUtils.getChannel(application),
				UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
		boolean debuggable = DebugGuard.isDebuggable();
		if (debuggable) {
			MobclickAgent.setCatchUncaughtExceptions(false);
			UMConfigure.setLogEnabled(true);
		}
	}

	public static void preInit(Application application) {
		UMConfigure.preInit(application, APP_KEY, BitmapUtils.getChannel(application));
	}

	/**
	 * Besides the SDK resume call, each resume is also counted as an ACTIVITY_RESUME custom event.
	 */
	public static void onActivityResume(Activity activity) {
		boolean debuggable = DebugGuard.isDebuggable();
		if (debuggable) {
			return;
		}
		MobclickAgent.onResume(activity);
		onEvent(activity, EventKeys.ACTIVITY_RESUME);
	}

	public static void onActivityPause(Activity activity) {
		boolean debuggable = DebugGuard.isDebuggable();
		if (debuggable) {
			return;
		}
		MobclickAgent.onPause(activity);
		onEvent(activity, EventKeys.ACTIVITY_PAUSE);
	}

	public static void onEvent(Context context, String eventKey) {
		boolean debuggable = DebugGuard.isDebuggable();
		if (debuggable) {
			return;
		}
		MobclickAgent.onEvent(context, eventKey);
	}

	/**
	 * The parameter variants fill a HashMap in argument order. If a key is repeated in the two- or
	 * three-parameter versions, only its last value is sent.
	 */
	public static void onEventWithParam(Context context, String  eventKey, String key, String value) {
		boolean debuggable = DebugGuard.isDebuggable();
		if (debuggable) {
			return;
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		MobclickAgent.onEvent(context, eventKey, map);
	}

	public static void onEventWithTwoParams(Context context, String  eventKey,String key1,
								  String value1,String key2,
								  String value2) {
		boolean debuggable = DebugGuard.isDebuggable();
		if (debuggable) {
			return;
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put(key1, value1);
		map.put(key2, value2);
		MobclickAgent.onEvent(context, eventKey, map);
	}

	public static void onEventWithThreeParams(Context context, String eventKey,String key1,
			String value1,String key2,
			String value2,String key3,
			String value3) {
		boolean debuggable = DebugGuard.isDebuggable();
		if (debuggable) {
			return;
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put(key1, value1);
		map.put(key2, value2);
		map.put(key3, value3);
		MobclickAgent.onEvent(context, eventKey, map);
	} 

	/**
	 * In debuggable builds this also turns off the SDK crash capture and returns an empty string.
	 * Otherwise it returns whatever DiagnosticsCollector gathers.
	 */
	public static String getDiagnostics(Context ctx) {
		boolean debuggable = DebugGuard.isDebuggable();
		if (debuggable) {
			MobclickAgent.setCatchUncaughtExceptions(false);
			return "";
		}
		return new DiagnosticsCollector().collect(ctx);
	}

	/**
	 * Sends one ERROR_REPORT3 event whose single parameter packs the key, app version and message.
	 * For example, key db, version 2.1(R21) and message locked give "db 2.1(R21): locked". It uses
	 * AppPaths.appContext rather than a context from the caller.
	 */
	public static void reportError(String errorReportKey,String errorReport) {
		boolean debuggable = DebugGuard.isDebuggable();
		if (debuggable) {
			return;
		}
		String version = AppPaths.versionName
				+ "(R" + AppPaths.versionCode
				+ ")";
		Map<String, String> map = new HashMap<String, String>();
		map.put(EventKeys.ERROR_REPORT_KEY,
				errorReportKey + " " + version + ": "
						+ errorReport);
		MobclickAgent.onEvent(AppPaths.appContext,
				EventKeys.ERROR_REPORT3, map);
	}

	/**
	 * Packs the parameter the same way as reportError, but the caller chooses the event id and the
	 * parameter key: paramsKey maps to "eventAction version: keyValue".
	 */
	public static void reportEvent(String eventAction,String keyValue,String eventKey,String paramsKey) {
		boolean debuggable = DebugGuard.isDebuggable();
		if (debuggable) {
			return;
		}
		String version = AppPaths.versionName
				+ "(R" + AppPaths.versionCode
				+ ")";
		Map<String, String> map = new HashMap<String, String>();
		map.put(paramsKey,
				eventAction + " " + version + ": "
						+ keyValue);
		MobclickAgent.onEvent(AppPaths.appContext,
				eventKey, map);
	}

}
