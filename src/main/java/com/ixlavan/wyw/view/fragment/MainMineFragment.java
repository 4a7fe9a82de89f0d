/*
 * Shows the "mine" tab: the avatar and name reflect whether a user is logged in, and the buttons
 * open user info or login, favorites, settings or a share dialog. A local broadcast receiver,
 * registered in initViews and unregistered in onDestroyView, calls updateView on login or logout
 * so the header changes without recreating the view. The ShareHelper built in initViews is used by
 * the share dialog and also receives this fragment's activity results.
 */
package com.ixlavan.wyw.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.activity.PhoneAuthCodeLoginActivity;
import com.ixlavan.wyw.activity.SettingActivity;
import com.ixlavan.wyw.activity.UserInfoActivity;
import com.ixlavan.wyw.activity.WywFavoriteListActivity;
import com.ixlavan.wyw.databinding.FragmentMainMineBinding;
import com.ixlavan.wyw.user.UserManager;
import com.ixlavan.wyw.utils.ImageLoader;
import com.ixlavan.wyw.utils.ShareHelper;
import com.ixlavan.wyw.utils.ShareHelper.ShareChannel;
import com.ixlavan.wyw.view.dialog.ShareDialog;

public class MainMineFragment extends BaseViewBindingFragment<FragmentMainMineBinding> implements View.OnClickListener {
	/**
	 * Created at the end of initViews; onActivityResult and the share dialog use it.
	 */
	private ShareHelper shareHelper;

	/**
	 * Kept so onDestroyView unregisters the same instance it registered.
	 */
	private LoginStatusReceiver receiver;


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * 显示分享窗口
	 */
	private void showShareDialog() {
		final String appName = getString(R.string.app_internal_name);
		final String shareContent = getString(R.string.share_content_friends);
		ShareDialog shareDialog = new ShareDialog(getActivity());
		shareDialog.setShareListener(new ShareDialog.ShareListener() {
			@Override
			public void onPlatformSelected(ShareChannel channel) {
				// All four channels share the same text, title, icon and link; any other channel
				// falls through and nothing is shared.
				if (channel == ShareChannel.WEIXIN_CIRCLE) {
					shareHelper.share(channel, shareContent, appName, R.drawable.about_app_icon,
							"https://a.app.qq.com/o/simple.jsp?pkgname=com.ixlavan.wyw");
				} else if (channel == ShareChannel.WEIXIN) {
					shareHelper.share(channel, shareContent, appName, R.drawable.about_app_icon,
							"https://a.app.qq.com/o/simple.jsp?pkgname=com.ixlavan.wyw");
				} else if (channel == ShareChannel.QZONE) {
					shareHelper.share(channel, shareContent, appName, R.drawable.about_app_icon,
							"https://a.app.qq.com/o/simple.jsp?pkgname=com.ixlavan.wyw");
				} else if (channel == ShareChannel.QQ) {
					shareHelper.share(channel, shareContent, appName, R.drawable.about_app_icon,
							"https://a.app.qq.com/o/simple.jsp?pkgname=com.ixlavan.wyw");
				}
			}
		});
		shareDialog.show();
	}

	/**
	 * 注册广播接收器
	 */
	private void registerLoginReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// onReceive compares against these exact literals, so a sender's action must match them
		// character for character. LocalBroadcastManager only delivers broadcasts sent through it
		// inside this process.
		intentFilter.addAction("${applicationId}.action_param_login_success");
		intentFilter.addAction("${applicationId}.action.broadcast_bbs_logout");
		this.receiver = new LoginStatusReceiver();
		// Registered once per view, from initViews, and paired with the unregister in
		// onDestroyView.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
	}

	private boolean isLoggedIn() {
		// Asked fresh on each call, so the header reflects the login state at the time updateView
		// runs.
		return UserManager.getInstance(getActivity()).isLogined();
	}

	private void updateAvatar() {
		if (!isLoggedIn()) {
			binding.homeMineUserHeadPortrait.setImageResource(R.drawable.home_mine_default_head_portrait);
		} else {
			// The placeholder stays in place until the avatar loads.
			ImageLoader.loadWithPlaceholder(this, UserManager.getInstance(getActivity()).getCurrentLoginUserInfo().getAvatar(),
					R.drawable.home_mine_default_head_portrait, binding.homeMineUserHeadPortrait);
		}
	}


	private void unregisterLoginReceiver() {
		// The check keeps onDestroyView from passing null if the receiver was never created.
		if (receiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		}
	}

	/**
	 * 更新视图
	 */
	private void updateView() {
		// The avatar is set first; the name branch below repeats the login check on its own.
		updateAvatar();
		if (isLoggedIn()) {
			String userName = UserManager.getInstance(getActivity()).getCurrentLoginUserInfo().getName();
			// A null or empty name shows as blank instead of the login prompt, which is reserved
			// for the logged-out case.
			if (TextUtils.isEmpty(userName)) {
				userName = "";
			}
			binding.homeMineUserName.setText(userName);
		} else {
			binding.homeMineUserHeadPortrait.setImageResource(R.drawable.home_mine_default_head_portrait);
			// When logged out, the name field becomes a call to log in; tapping it in onClick
			// opens the login screen.
			binding.homeMineUserName.setText(R.string.login_click);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded without checking the request code, so the share helper decides
		// what applies to it.
		shareHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// The avatar and the name behave the same way: they open user info when logged in and the
		// login screen otherwise.
		if (v.equals(binding.homeMineUserHeadPortrait)) {
			if (UserManager.getInstance(getActivity()).isLogined()) {
				Intent intent = new Intent(getActivity(), UserInfoActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), PhoneAuthCodeLoginActivity.class);
				startActivity(intent);
			}
		} else if (v.equals(binding.homeMineUserName)) {
			if (UserManager.getInstance(getActivity()).isLogined()) {
				Intent intent = new Intent(getActivity(), UserInfoActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), PhoneAuthCodeLoginActivity.class);
				startActivity(intent);
			}
		} else if (v.equals(binding.btnFavorite)) {
			Intent intent = new Intent(getActivity(), WywFavoriteListActivity.class);
			startActivity(intent);
		} else if (v.equals(binding.btnSetting)) {
			Intent intent = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent);
		} else if (v.equals(binding.btnShareToFriends)) {
			showShareDialog();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unregisterLoginReceiver();
	}

	@Override
	public void initViews(@Nullable Bundle savedInstanceState, View root) {
		updateView();
		// The header is drawn from the current state before listening, so a change that happens
		// later is picked up by the receiver.
		registerLoginReceiver();

		binding.homeMineUserHeadPortrait.setOnClickListener(this);
		binding.homeMineUserName.setOnClickListener(this);
		binding.btnFavorite.setOnClickListener(this);
		binding.btnShareToFriends.setOnClickListener(this);
		binding.btnSetting.setOnClickListener(this);
		// Built after the click listeners; it is only used once a share button or activity result
		// arrives.
		shareHelper = new ShareHelper(getActivity());
	}


	private class LoginStatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Both actions lead to the same full refresh, because updateView decides everything
			// from UserManager and not from the intent.
			if (action.equals("${applicationId}.action_param_login_success")) {
				updateView();
			} else if (action.equals("${applicationId}.action.broadcast_bbs_logout")) {
				updateView();
			}
		}
	}
}
