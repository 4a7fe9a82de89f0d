/*
 * Shares a link card with one image to Qzone through the Tencent SDK and reports the result by
 * toast, analytics event and the given ShareCallback. A Bitmap is first written to a uniquely
 * named PNG in the share directory. A single listener deletes that file on cancel, completion or
 * error. The host activity must forward onActivityResult so the SDK can reach that listener.
 * shareImage does nothing here, so image-only sharing has no Qzone path.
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
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

public class QzoneShareHelper implements ShareHelper {
	private Activity activity;
	private Tencent mTencent;
	/**
	 * Replaced by each share and null before the first one; in that case onActivityResult passes
	 * null to the SDK.
	 */
	private QzoneCleanupListener listener;
	private ShareCallback callback;
	private QzoneShareHandler handler;

	public QzoneShareHelper(Activity activity, ShareCallback callback) {
		this.callback = callback;
		this.activity = activity;
		mTencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", activity, "com.ixlavan.wyw.fileprovider");
		Tencent.setIsPermissionGranted(true);
		// Created on the constructing thread, whose Looper then receives the result messages.
		handler = new QzoneShareHandler(activity);
	}

	@Override
	public void share(String title, String desc, Object image, String url) {
		EventTracker.onEvent(activity, "share_qqzone");
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", desc);
		params.putString("targetUrl", url);

		String imgPath = "";
		// Qzone takes image URLs as a list, so even a single image is wrapped in one.
		ArrayList<String> imgList = new ArrayList<>();
		if(image instanceof Bitmap) {
			//share temp dir
			String shareTempDir = AppPaths.APP_DIR + "sharedir/";
			File shareTemp = new File(shareTempDir);
			if(!shareTemp.exists()) {
				// Only the last directory level is created; APP_DIR must already exist.
				shareTemp.mkdir();
			}
			imgPath = shareTempDir + UUID.randomUUID().toString() + ".png";
			if(!BitmapUtils.saveBitmap(((Bitmap) image), imgPath)) {
				// A failed save ends the share with a toast and event only; the callback is not
				// notified and the SDK is not called.
				handler.sendEmptyMessage(ShareHelper.RESULT_FAILED);
				return;
			}
			imgList.add(imgPath);
		} else {
			// A string image leaves imgPath empty, so nothing is deleted later; an image of
			// another type throws ClassCastException.
			imgList.add((String) image);
		}
		params.putStringArrayList("imageUrl", imgList);
		doShare(params, imgPath);
	}

	@Override
	public void shareImage(String filePath) {
		// intentionally empty
	}

	private void doShare(Bundle bundle, String imgPath) {
		listener = new QzoneCleanupListener(imgPath);
		mTencent.shareToQzone(activity, bundle, listener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Tencent.onActivityResultData(requestCode, resultCode, data, listener);
	}

	static class QzoneShareHandler extends Handler {
		private final WeakReference<Activity> activityRef;

		QzoneShareHandler(Activity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg == null) {
				return;
			}
			Activity activity = activityRef.get();
			// When the activity has been collected, the result is only logged.
			if(activity == null) {
				Log.d("ShareUtil", "qq zone share return: " + msg.what);
				return;
			}
			Log.d("ShareUtil", "qq zone share result: " + msg.what);
			if(msg.what == ShareHelper.RESULT_FAILED) {
				Toast.makeText(activity, R.string.share_faild, Toast.LENGTH_SHORT).show();
				EventTracker.onEvent(activity, "share_qqzone_faild");
			}
			if(msg.what == ShareHelper.RESULT_SUCCESS) {
				Toast.makeText(activity, R.string.share_success, Toast.LENGTH_SHORT).show();
				EventTracker.onEvent(activity, "share_qqzone_success");
			}
			if(msg.what == ShareHelper.RESULT_CANCEL) {
				Toast.makeText(activity, R.string.share_cancel, Toast.LENGTH_SHORT).show();
				EventTracker.onEvent(activity, "share_qqzone_cancel");
			}
		}
	}

	/**
	 * Each result is posted to the handler before the callback runs, and the file is deleted last;
	 * onWarning does nothing and keeps the file.
	 */
	private class QzoneCleanupListener implements IUiListener {
		private String imagePath;

		public QzoneCleanupListener(String imgPath) {
			this.imagePath = imgPath;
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
			Log.d("ShareUtil", "qq zone share onCancel: ");
			Message msg = new Message();
			msg.what = ShareHelper.RESULT_CANCEL;
			handler.sendMessage(msg);
			if(callback != null) {
				callback.onShareCancel();
			}
			deleteFile(imagePath);
		}

		@Override
		public void onComplete(Object o) {
			Log.d("ShareUtil", "qq zone share onComplete: ");
			Message msg = new Message();
			msg.what = ShareHelper.RESULT_SUCCESS;
			handler.sendMessage(msg);
			if(callback != null) {
				callback.onShareSuccess();
			}
			deleteFile(imagePath);
		}

		@Override
		public void onError(UiError uiError) {
			Log.d("ShareUtil", "qq zone share onError: ");
			Message msg = new Message();
			msg.what = ShareHelper.RESULT_FAILED;
			handler.sendMessage(msg);
			if(callback != null) {
				callback.onShareFailed();
			}
			deleteFile(imagePath);
		}

		@Override
		public void onWarning(int i) {

		}
	}
}
