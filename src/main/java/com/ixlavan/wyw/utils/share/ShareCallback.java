package com.ixlavan.wyw.utils.share;

/**
 * Lets a caller react to the final outcome of a share.
 */
public interface ShareCallback {
	void onShareSuccess();
	void onShareFailed();
	void onShareCancel();
}
