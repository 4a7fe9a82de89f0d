/*
 * Shares a link card or a local image to QQ through the Tencent SDK. It turns the SDK result into
 * a toast, an analytics event and an optional ShareCallback. share writes a Bitmap to a temporary
 * PNG and passes it with a listener that deletes the file when any result arrives. shareImage
 * sends an existing file with a listener that deletes nothing and does not notify the callback.
 * The hosting activity must forward onActivityResult here so the SDK can deliver the result to the
 * listener of the latest share. Results reach the UI as QqShareHandler messages whose what is a
 * ShareHelper RESULT_ code.
 */
package com.ixlavan.wyw.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.analytics.EventTracker;
import com.ixlavan.wyw.utils.AppPaths;
import com.ixlavan.wyw.utils.BitmapUtils;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

public class QqShareHelper implements ShareHelper {
	private Activity activity;
	private Tencent mTencent;
	/**
	 * After a share, exactly one of fileListener and plainListener is non-null, because each share
	 * path clears the other.
	 */
	private QqCleanupListener fileListener;
	private QqPlainListener plainListener;
	/**
	 * The listener last passed to the SDK's result dispatch; it keeps its previous value, or stays
	 * null, if no share has set a listener.
	 */
	private IUiListener uiListener;
	private ShareCallback shareCallback;
	private QqShareHandler handler;

	/**
	 * This constructor leaves shareCallback null, so only the toasts and events report the result.
	 */
	public QqShareHelper(Activity activity) {
		this.activity = activity;
		mTencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", this.activity, "com.ixlavan.wyw.fileprovider");
		Tencent.setIsPermissionGranted(true);
		// Handler's no-argument constructor binds to the current thread's Looper, so the helper
		// must be built on a thread that has one.
		handler = new QqShareHandler(this.activity);
	}

	public QqShareHelper(Activity activity, ShareCallback callback) {
		this.shareCallback = callback;
		this.activity = activity;
		mTencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", this.activity, "com.ixlavan.wyw.fileprovider");
		Tencent.setIsPermissionGranted(true);
		handler = new QqShareHandler(this.activity);
	}

	@Override
	public void share(String title, String desc, Object image, String url) {
		EventTracker.onEvent(activity, "share_qq");
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", desc);
		params.putString("targetUrl", url);
		params.putString("appName", activity.getString(R.string.app_internal_name));

		String imgPath = "";
		// Any image that is not a Bitmap is cast to String, so another type throws
		// ClassCastException.
		if(image instanceof Bitmap) {
			//share temp dir
			String shareTempDir = AppPaths.APP_DIR + "sharedir/";
			File shareTemp = new File(shareTempDir);
			if(!shareTemp.exists()) {
				// mkdir creates only the last directory level, so this relies on APP_DIR already
				// existing.
				shareTemp.mkdir();
			}
			// A random UUID file name keeps repeated shares from overwriting each other's
			// temporary files.
			imgPath = shareTempDir + UUID.randomUUID().toString() + ".png";
			if(!BitmapUtils.saveBitmap(((Bitmap) image), imgPath)) {
				// On a failed save only the toast and event fire; shareCallback is not told and
				// the SDK is never called.
				handler.sendEmptyMessage(ShareHelper.RESULT_FAILED);
				return;
			}
			params.putString("imageUrl", imgPath);
		} else {
			// For a string image imgPath stays empty, so the cleanup listener later has nothing to
			// delete.
			params.putString("imageUrl", (String) image);
		}

		doShareWithFile(activity, params, imgPath);
	}

	@Override
	public void shareImage(String filePath) {
		Bundle params = new Bundle();
		params.putInt("req_type", 5);
		params.putString("imageLocalUrl", filePath);
		// Uses app_name, while share uses app_internal_name.
		params.putString("appName", activity.getString(R.string.app_name));
		doShare(activity, params);
	}

	private void doShare(Activity activity, Bundle params) {
		plainListener = new QqPlainListener();
		fileListener = null;
		mTencent.shareToQQ(activity, params, plainListener);
	}

	private void doShareWithFile(Activity activity, Bundle params, String filePath) {
		fileListener = new QqCleanupListener(filePath);
		plainListener = null;
		mTencent.shareToQQ(activity, params, fileListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// plainListener is checked first, but only one of the two is set at a time, so this
		// selects the listener of the latest share.
		if(plainListener != null) {
			uiListener = plainListener;
		} else if(fileListener != null) {
			uiListener = fileListener;
		}
		Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
	}

	/**
	 * On cancel, complete or error it posts the result, notifies the callback and then deletes the
	 * temporary image. onWarning only logs and leaves the file.
	 */
	private class QqCleanupListener extends DefaultUiListener {
		private String localImagePath;

		public QqCleanupListener(String localImagePath) {
			this.localImagePath = localImagePath;
		}

		private void deleteFile(String path) {
			if(TextUtils.isEmpty(path)) {
				return;
			}
			File localFile = new File(path);
			if(localFile.exists()) {
				localFile.delete();
			}
		}

		@Override
		public void onCancel() {
			Log.d("ShareUtil", "qq friend share local uilistener  onCancel: ");
			Message msg = new Message();
			msg.what = ShareHelper.RESULT_CANCEL;
			handler.sendMessage(msg);
			if(shareCallback != null) {
				shareCallback.onShareCancel();
			}
			deleteFile(localImagePath);
		}

		@Override
		public void onComplete(Object o) {
			Log.d("ShareUtil", "qq friend share local uilistener onComplete: ");
			Message msg = new Message();
			msg.what = ShareHelper.RESULT_SUCCESS;
			handler.sendMessage(msg);
			if(shareCallback != null) {
				shareCallback.onShareSuccess();
			}
			deleteFile(localImagePath);
		}

		@Override
		public void onError(UiError uiError) {
			Log.d("ShareUtil", "qq friend share local uilistener onError: " + uiError);
			Message msg = new Message();
			msg.what = ShareHelper.RESULT_FAILED;
			handler.sendMessage(msg);
			if(shareCallback != null) {
				shareCallback.onShareFailed();
			}
			deleteFile(localImagePath);
		}

		@Override
		public void onWarning(int i) {
			Log.d("ShareUtil", "qq friend share local uilistener onWarning: ");
		}
	}

	/**
	 * Only posts results to the handler; it neither calls shareCallback nor cleans up files.
	 */
	private class QqPlainListener implements IUiListener {
		@Override
		public void onCancel() {
			Message msg = new Message();
			msg.what = ShareHelper.RESULT_CANCEL;
			handler.sendMessage(msg);
		}

		@Override
		public void onComplete(Object o) {
			Message msg = new Message();
			msg.what = ShareHelper.RESULT_SUCCESS;
			handler.sendMessage(msg);
		}

		@Override
		public void onError(UiError uiError) {
			Log.d("ShareUtil", "UiListener share onError: " + uiError);
			Message msg = new Message();
			msg.what = ShareHelper.RESULT_FAILED;
			handler.sendMessage(msg);
		}

		@Override
		public void onWarning(int i) {

		}
	}

	/**
	 * Holds the activity weakly, so a pending message does not keep a finished activity alive;
	 * when the activity is gone the result is only logged.
	 */
	static class QqShareHandler extends Handler {
		private final WeakReference<Activity> activityRef;

		QqShareHandler(Activity activity) {
			this.activityRef = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if(msg == null) {
				return;
			}
			Activity activity = activityRef.get();
			if(activity == null) {
				Log.d("ShareUtil", "qq friend share result: " + msg.what);
				return;
			}
			Log.d("ShareUtil", "qq friend share result: " + msg.what);
			if(msg.what == ShareHelper.RESULT_FAILED) {
				Toast.makeText(activity, R.string.share_faild, Toast.LENGTH_SHORT).show();
				EventTracker.onEvent(activity, "share_qq_faild");
			}
			if(msg.what == ShareHelper.RESULT_SUCCESS) {
				Toast.makeText(activity, R.string.share_success, Toast.LENGTH_SHORT).show();
				EventTracker.onEvent(activity, "share_qq_success");
			}
			if(msg.what == ShareHelper.RESULT_CANCEL) {
				Toast.makeText(activity, R.string.share_cancel, Toast.LENGTH_SHORT).show();
				EventTracker.onEvent(activity, "share_qq_cancel");
			}
			super.handleMessage(msg);
		}
	}
}
