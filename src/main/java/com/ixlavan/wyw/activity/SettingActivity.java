/*
 * Shows the settings screen through a view binding: links to feedback, the two protocol pages and
 * the about page, the app's root directory path, a logoff entry and a switch for float playback.
 * The switch is set from SettingDao on create. Turning it on is checked against the overlay
 * permission, and the preference is written after each click on it and again when the overlay
 * settings screen returns under overlayRequestCode. Logoff shows a confirm dialog only when a user
 * is logged in.
 */
package com.ixlavan.wyw.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.analytics.EventTracker;
import com.ixlavan.wyw.databinding.ActivitySettingBinding;
import com.ixlavan.wyw.provider.SettingDao;
import com.ixlavan.wyw.user.UserManager;
import com.ixlavan.wyw.utils.AppPaths;
import com.ixlavan.wyw.utils.BitmapUtils;
import com.ixlavan.wyw.utils.ToastUtils;
import com.ixlavan.wyw.view.ConfirmDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ActivitySettingBinding binding;
    /**
     * Passed to startActivityForResult for the overlay settings screen and matched in
     * onActivityResult.
     */
    private final int overlayRequestCode = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupViews();
        // Read only here, not in onResume, so a change made elsewhere shows only once the activity
        // is created again.
        refreshFloatSwitch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on each resume, including on return from the pages opened from this screen.
        EventTracker.onEvent(this, "setting_resume");
    }

    private void refreshFloatSwitch() {
        boolean allowPlay = SettingDao.isAllowPlayFloat(this);
        binding.switchPlayFloat.setChecked(allowPlay);
    }

    private void setupViews() {
        // 注销
        binding.btnLogoff.setOnClickListener(this);

        // 反馈和建议
        binding.btnFeedback.setOnClickListener(this);

        // 隐私政策
        binding.btnPrivacyProtocol.setOnClickListener(this);

        // 用户协议
        binding.btnUserProtocol.setOnClickListener(this);

        binding.tvRootPath.setText(AppPaths.rootDir);

        binding.btnAbout.setOnClickListener(this);

        binding.switchPlayFloat.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(binding.btnFeedback)) {
            Intent intent  = new Intent(this, TCFeedbackActivity.class);
            startActivity(intent);
        } else if (view.equals(binding.btnPrivacyProtocol)) {
            Intent intent = new Intent(this, UserProtocolActivity.class);
            intent.putExtra(UserProtocolActivity.EXTRA_URL_TYPE, UserProtocolActivity.TYPE_PRIVACY_POLICY);
            startActivity(intent);
        } else if (view.equals(binding.btnUserProtocol)) {
            Intent intent = new Intent(this, UserProtocolActivity.class);
            intent.putExtra(UserProtocolActivity.EXTRA_URL_TYPE, UserProtocolActivity.TYPE_USER_PROTOCOL);
            startActivity(intent);
        } else if (view.equals(binding.btnAbout)) {
            Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
            startActivity(intent);
        } else if (view.equals(binding.switchPlayFloat)) {
            // A switch toggles itself before its click listener runs, so this is already the new
            // state.
            boolean checked = binding.switchPlayFloat.isChecked();
            if (checked) {
                // From 6.0 with the permission already granted nothing else happens and the switch
                // stays on; without it the switch is turned back off before the settings screen
                // opens, so false is stored unless onActivityResult later turns it on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {           // 6.0
                    if (!Settings.canDrawOverlays(this)) {
                        Toast.makeText(this, R.string.rationale_permissions_request_system_alert_window, Toast.LENGTH_LONG).show();
                        binding.switchPlayFloat.setChecked(false);
                        requestOverlayPermission();
                    }
                } else {
                    // Below 6.0 there is no overlay check here, so the switch stays on and true is
                    // stored after the settings page is opened.
                    Toast.makeText(this, R.string.rationale_permissions_system_alert_window, Toast.LENGTH_LONG).show();
                    BitmapUtils.openPermissionSettings(this);
                }
                EventTracker.onEvent(this, "mine_setting_play_float_check");
            } else {
                EventTracker.onEvent(this, "mine_setting_play_float_uncheck");
            }
            // Saved after the permission check: what the switch ends up showing is what is kept.
            SettingDao.setAllowPlayFloat(this, binding.switchPlayFloat.isChecked());
        } else if (view.equals(binding.btnLogoff)) {
            // 注销
            UserManager userManager = UserManager.getInstance(this);
            // Users who are not logged in get a toast and no dialog.
            if (!userManager.isLogined()) {
                ToastUtils.showToast(this, R.string.login_not_yet);
                return;
            }
            final ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setMessage(R.string.setting_user_logoff_desc);
            dialog.setPositiveText(R.string.ok);
            // Not cancelable, so it closes only through its button.
            dialog.setCancelable(false);
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestOverlayPermission() {
        // From Android 9 the request goes through BitmapUtils.openPermissionSettings instead of
        // the overlay settings intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            BitmapUtils.openPermissionSettings(this);
        } else {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            // The package: URI opens the overlay page for this app directly, not the list of all
            // apps.
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, overlayRequestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Calling setChecked from code does not fire the click listener, so the preference is saved
        // here as well, to what the switch shows.
        if (requestCode == overlayRequestCode) {
            // Settings.canDrawOverlays exists only from API 23, so the check is guarded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {           // 6.0
                if (Settings.canDrawOverlays(this)) {
                    binding.switchPlayFloat.setChecked(true);
                } else {
                    binding.switchPlayFloat.setChecked(false);
                }
                SettingDao.setAllowPlayFloat(this, binding.switchPlayFloat.isChecked());
            }
        }
    }
}
