/*
 * Reads the current user from UserManager once in onCreate and fills portrait and name; with no
 * user the layout's defaults stay. Logout clears the login in UserManager before sending the local
 * broadcast, so receivers already see no logged-in user, then closes; back just closes.
 */
package com.ixlavan.wyw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.databinding.ActivityUserInfoBinding;
import com.ixlavan.wyw.user.UserInfo;
import com.ixlavan.wyw.user.UserManager;
import com.ixlavan.wyw.utils.ImageLoader;

/**
 * The logged-in user's portrait and nickname. Logout forgets the user, tells the Mine tab through
 * the logout broadcast and closes.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private ActivityUserInfoBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUserInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.btnBack.setOnClickListener(this);
        binding.btnLogout.setOnClickListener(this);
        // UserInfo holds no gender, so that row stays hidden.
        binding.userInfoSex.setVisibility(View.GONE);
        UserInfo user = UserManager.getInstance(this).getCurrentLoginUserInfo();
        if (user != null) {
            ImageLoader.loadWithPlaceholder(this, user.getAvatar(),
                    R.drawable.home_mine_default_head_portrait, binding.userInfoPortrait);
            binding.userInfoName.setText(user.getName());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(binding.btnLogout)) {
            UserManager.getInstance(this).logout();
            // The broadcast goes through LocalBroadcastManager, so only receivers registered in
            // this app's process get it.
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(new Intent("${applicationId}.action.broadcast_bbs_logout"));
            finish();
        } else if (view.equals(binding.btnBack)) {
            finish();
        }
    }
}
