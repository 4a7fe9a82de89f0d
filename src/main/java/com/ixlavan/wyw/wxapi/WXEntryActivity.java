/*
 * Handles callbacks from the WeChat SDK: on creation and on every new intent it passes the intent
 * to an IWXAPI with this activity as the event handler. Incoming requests are ignored, and any
 * response is logged by its type and ends the activity. onNewIntent depends on api having been
 * created in onCreate.
 */
package com.ixlavan.wyw.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.activity.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	IWXAPI api;
	public static boolean shareInProgress = false;

	public static void setShareInProgress(boolean inProgress) {
		shareInProgress = inProgress;
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("ShareUtil", "onCreate: ");
		setContentView(R.layout.wxentry);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.handleIntent(getIntent(), this);
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("ShareUtil", "onNewIntent: ");
		api.handleIntent(intent, this);
	}


	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		Log.d("ShareUtil", "baseResp.getType(): " + baseResp.getType());
		// The activity finishes on every response, success or failure, so it never stays on screen
		// after the result arrives.
		finish();
	}
}
