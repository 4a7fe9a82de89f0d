/*
 * Opens each screen reachable from the Mine tab by clicking its button, checking the recorded
 * intent and launching it, as open does, then checks that screen. Covers the settings screen's
 * folder and floating-play switch, its feedback, about and agreement rows, the log-off notice, the
 * user info screen's logout, and the favourites list. waitFor comes from StandInScreenTest and is
 * used where content loads off the main thread.
 */
package com.ixlavan.wyw.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixlavan.wyw.R;
import com.ixlavan.wyw.activity.AboutActivity;
import com.ixlavan.wyw.activity.BaseActivity;
import com.ixlavan.wyw.activity.SettingActivity;
import com.ixlavan.wyw.activity.StandInScreenTest;
import com.ixlavan.wyw.activity.TCFeedbackActivity;
import com.ixlavan.wyw.activity.UserInfoActivity;
import com.ixlavan.wyw.activity.UserProtocolActivity;
import com.ixlavan.wyw.activity.WywDetailActivity;
import com.ixlavan.wyw.activity.WywFavoriteListActivity;
import com.ixlavan.wyw.provider.SettingDao;
import com.ixlavan.wyw.room.DatabaseManager;
import com.ixlavan.wyw.room.Favorite;
import com.ixlavan.wyw.user.UserInfo;
import com.ixlavan.wyw.user.UserManager;
import com.ixlavan.wyw.utils.AppPaths;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab's screens, opened the way the tab opens them. */
public class MineScreensTest extends StandInScreenTest {
    private BaseActivity host;
    private MainMineFragment mine;

    @Before
    public void openMineTab() {
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        mine = new MainMineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
    }

    @Test
    public void settingsShowTheFolderAndKeepTheFloatSwitchAsShown() {
        // Starting from off makes the first click's result independent of earlier writes.
        SettingDao.setAllowPlayFloat(host, false);
        SettingActivity setting = open(R.id.btn_setting, SettingActivity.class);
        assertEquals(AppPaths.rootDir, text(setting, R.id.tv_root_path));
        Switch floatSwitch = setting.findViewById(R.id.switch_play_float);

        // Without overlay permission, the click leaves the switch off and the setting false, and
        // it opens the system's overlay permission screen instead.
        ShadowSettings.setCanDrawOverlays(false);
        floatSwitch.performClick();
        assertFalse(floatSwitch.isChecked());
        assertFalse(SettingDao.isAllowPlayFloat(setting));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(setting).getNextStartedActivity().getAction());

        // Once the permission is granted, the same click turns the switch on and stores true.
        ShadowSettings.setCanDrawOverlays(true);
        floatSwitch.performClick();
        assertTrue(floatSwitch.isChecked());
        assertTrue(SettingDao.isAllowPlayFloat(setting));
    }

    @Test
    public void settingsRowsOpenFeedbackAboutAndTheAgreements() {
        SettingActivity setting = open(R.id.btn_setting, SettingActivity.class);
        TCFeedbackActivity feedback = open(setting, R.id.btn_feedback, TCFeedbackActivity.class);
        // The feedback screen loads its page into the web_content WebView.
        assertEquals("https://www.app-site.example/feedback.html",
                shadowOf((WebView) feedback.findViewById(R.id.web_content)).getLastLoadedUrl());
        AboutActivity about = open(setting, R.id.btn_about, AboutActivity.class);
        // The about screen formats its about_version string with AppPaths.versionName.
        assertEquals(about.getString(R.string.about_version, AppPaths.versionName), text(about, R.id.about_version));
        setting.findViewById(R.id.btn_user_protocol).performClick();
        // Both agreement rows start the same kind of screen, told apart by param_url_type. The
        // default of 0 makes a missing extra fail the check.
        assertEquals(UserProtocolActivity.TYPE_USER_PROTOCOL, shadowOf(setting).getNextStartedActivity().getIntExtra("param_url_type", 0));
        setting.findViewById(R.id.btn_privacy_protocol).performClick();
        assertEquals(UserProtocolActivity.TYPE_PRIVACY_POLICY, shadowOf(setting).getNextStartedActivity().getIntExtra("param_url_type", 0));
    }

    @Test
    public void logOffShowsItsNoticeOnlyWhenLoggedIn() {
        SettingActivity setting = open(R.id.btn_setting, SettingActivity.class);
        setting.findViewById(R.id.btn_logoff).performClick();
        // Without a logged-in user, log-off only shows a toast.
        assertEquals(setting.getString(R.string.login_not_yet), ShadowToast.getTextOfLatestToast());

        login();
        setting.findViewById(R.id.btn_logoff).performClick();
        // Once a user is logged in, log-off shows a dialog whose text is setting_user_logoff_desc.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(setting.getString(R.string.setting_user_logoff_desc), text(notice.findViewById(R.id.text_content)));
    }

    @Test
    public void userInfoShowsTheUserAndLogoutReturnsToLogin() {
        login();
        // With a user logged in, clicking the name on the Mine tab opens the user info screen.
        UserInfoActivity info = open(R.id.home_mine_user_name, UserInfoActivity.class);
        assertEquals("李白", text(info, R.id.user_info_name));
        info.findViewById(R.id.btn_logout).performClick();
        // Draining the looper lets the logout finish. Then the screen is finishing, no user is
        // logged in, and the tab's name shows the login prompt again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(info.isFinishing());
        assertFalse(UserManager.getInstance(info).isLogined());
        assertEquals(host.getString(R.string.login_click), text(host, R.id.home_mine_user_name));
    }

    @Test
    public void favouritesListTheMarkedArticlesNewestFirstAndOpenThem() throws Exception {
        WywFavoriteListActivity empty = open(R.id.btn_favorite, WywFavoriteListActivity.class);
        // With no favourites stored, the empty view appears once loading completes.
        waitFor(() -> empty.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);

        // The favourites are inserted on another thread and joined, because Room refuses database
        // work on the main thread by default.
        Thread marking = new Thread(() -> {
            DatabaseManager.getInstance(host).getFavoriteDao().insert(new Favorite(11, 3, "劝学", "荀子", 1000));
            // The last arguments 1000 and 2000 set the order. The 2000 entry is listed first, so
            // row 1 is the 1000 entry with article 11 under tag 3.
            DatabaseManager.getInstance(host).getFavoriteDao().insert(new Favorite(12, 4, "师说", "韩愈", 2000));
        });
        marking.start();
        marking.join();

        host.findViewById(R.id.btn_favorite).performClick();
        // The controller is kept so that the list can be paused and resumed later.
        ActivityController<WywFavoriteListActivity> shown = Robolectric.buildActivity(WywFavoriteListActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        WywFavoriteListActivity list = shown.get();
        RecyclerView rows = list.findViewById(R.id.favorite_recyclerView);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals(View.GONE, list.findViewById(R.id.empty_view).getVisibility());
        assertEquals("师说", text(rows.getChildAt(0).findViewById(android.R.id.text1)));
        rows.getChildAt(1).performClick();
        Intent article = shadowOf(list).getNextStartedActivity();
        assertEquals(WywDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(3, article.getIntExtra("param_tag_id", 0));
        assertEquals("荀子", article.getStringExtra("param_tag_name"));
        assertEquals(11, article.getIntExtra("param_article_id", 0));

        // Its mark taken off on the article page: back on the list, its row is gone.
        Thread unmarking = new Thread(() -> DatabaseManager.getInstance(host).getFavoriteDao().deleteRecord(11, 3));
        unmarking.start();
        unmarking.join();
        // Pausing and resuming makes the list load again, so it drops to the one remaining row.
        shown.pause().resume();
        waitFor(() -> rows.getChildCount() == 1);
    }

    private void login() {
        // A UserInfo is built from JSON and set as the current login, which is the state the
        // login-dependent screens check.
        UserManager.getInstance(host).setCurrentLoginUserInfo(
                new Gson().fromJson("{\"uid\":7,\"name\":\"李白\",\"avatar\":\"\",\"token\":\"t\"}", UserInfo.class));
    }

    private <T extends Activity> T open(int id, Class<T> screen) {
        return open(host, id, screen);
    }

    /**
     * The started intent must target the expected screen, otherwise the test fails before that
     * screen is built from the intent.
     */
    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
