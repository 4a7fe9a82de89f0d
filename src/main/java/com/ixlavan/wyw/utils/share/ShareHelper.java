/*
 * Common contract for share targets. The RESULT_ codes are the Message.what values that the
 * helpers' handlers check.
 */
package com.ixlavan.wyw.utils.share;

import android.content.Intent;

public interface ShareHelper {
	public static final int RESULT_FAILED = 0;
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_CANCEL = 2;

	void share(String title, String desc, Object image, String url);

	void shareImage(String filePath);

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
