/*
 * Tests the phone-code login screen against StandInServer. It covers the input checks before a
 * code is requested, the countdown, logging in, a wrong code, and the agreement pages. It also
 * checks that API requests made after login carry that user. setUp builds a fresh activity for
 * each test. No code is known in advance: sendCode requests one and reads back the code the server
 * recorded for PHONE through the inherited codes, and nth counts those requests.
 */
package com.ixlavan.wyw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.api.ApiClient;
import com.ixlavan.wyw.api.ApiService;
import com.ixlavan.wyw.user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PhoneAuthCodeLoginActivityTest extends StandInScreenTest {
    private static final String PHONE = "13912345678";
    private PhoneAuthCodeLoginActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PhoneAuthCodeLoginActivity.class).setup().get();
    }

    @Test
    public void askForCodeChecksTheInputThenStartsTheCountdown() throws Exception {
        // The checks run in order: the privacy box first, then an empty number, then a too-short
        // one, each with its own toast.
        click(R.id.btn_send);
        assertToast(R.string.login_auth_user_protocol);
        ((CheckBox) activity.findViewById(R.id.privacy_checkbox_id)).setChecked(true);
        click(R.id.btn_send);
        assertToast(R.string.input_phone_number);
        type(R.id.et_phone_number, "1391234");
        click(R.id.btn_send);
        assertToast(R.string.phone_number_input_error_prompt_text);

        // A successful request yields a four-character code, shows the countdown and hides resend.
        assertEquals(4, sendCode(1).length());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_count_down).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_resend).getVisibility());
    }

    @Test
    public void loginWithTheCodeStoresTheUserAndCloses() throws Exception {
        // A one-element array lets the anonymous receiver count broadcasts, because a local int
        // cannot be changed from inside it.
        int[] broadcasts = {0};
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter("${applicationId}.action_param_login_success"));

        type(R.id.et_code, sendCode(1));
        click(R.id.btn_start);
        // The activity finishes only after the server accepts the code, so waiting on isFinishing
        // waits for that answer.
        waitFor(activity::isFinishing);
        UserManager users = UserManager.getInstance(activity);
        assertTrue(users.isLogined());
        // The expected name is the prefix followed by the last four digits of PHONE.
        assertEquals("用户5678", users.getCurrentLoginUserInfo().getName());
        assertEquals(1, broadcasts[0]);
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndTheUserCanAskAgain() throws Exception {
        String code = sendCode(1);
        // Choosing whichever of two fixed codes differs from the real one guarantees a wrong code.
        type(R.id.et_code, code.equals("0000") ? "1111" : "0000");
        click(R.id.btn_start);
        waitFor(() -> "验证码错误，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(UserManager.getInstance(activity).isLogined());

        // After the failure resend is visible, and using it makes the server record a second code
        // for the phone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_resend).getVisibility());
        click(R.id.btn_resend);
        waitForCode(2);
    }

    @Test
    public void requestsCarryTheLoggedInUserSoTheirNotesStayTheirs() throws Exception {
        type(R.id.et_code, sendCode(1));
        click(R.id.btn_start);
        waitFor(activity::isFinishing);
        ApiService api = ApiClient.getInstance(activity).create(ApiService.class);
        // Called directly through ApiClient, requests carry the logged-in user. Article 101's note
        // list then starts with the note just added, and after logout the list is empty and adding
        // a note gets 401.
        assertEquals(200, api.addNote(101, 0, 4, 9, "学而时习之", "温习", 0).blockingFirst().getStatus());
        assertEquals("温习", api.getArticleNotes(101).blockingFirst().getData().get(0).getContent());

        UserManager.getInstance(activity).logout();
        assertTrue(api.getArticleNotes(101).blockingFirst().getData().isEmpty());
        assertEquals(401, api.addNote(101, 0, 4, 9, "学而时习之", "温习", 0).blockingFirst().getStatus());
    }

    @Test
    public void theAgreementLinksOpenTheUserAgreementAndThePrivacyPolicy() {
        click(R.id.text_user_protocol);
        UserProtocolActivity agreement = open();
        // Each link opens UserProtocolActivity, which loads its page into a WebView. The privacy
        // page also sets its title text.
        assertEquals("https://www.app-site.example/user_protocol.html",
                shadowOf((android.webkit.WebView) agreement.findViewById(R.id.web_content)).getLastLoadedUrl());

        click(R.id.text_user_privacy_protocol);
        UserProtocolActivity privacy = open();
        assertEquals("https://www.app-site.example/user_privacy.html",
                shadowOf((android.webkit.WebView) privacy.findViewById(R.id.web_content)).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.user_privacy_protocol),
                ((TextView) privacy.findViewById(R.id.setting_about_title)).getText().toString());
    }

    private UserProtocolActivity open() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(UserProtocolActivity.class, intent).setup().get();
    }

    /**
     * Ticks the privacy box, types PHONE, requests a code and returns the nth one recorded.
     */
    private String sendCode(int nth) throws Exception {
        ((CheckBox) activity.findViewById(R.id.privacy_checkbox_id)).setChecked(true);
        type(R.id.et_phone_number, PHONE);
        click(R.id.btn_send);
        String code = waitForCode(nth);
        // The countdown ticks only once the server has answered 200.
        TextView countDown = activity.findViewById(R.id.tv_count_down);
        waitFor(() -> !countDown.getText().toString().startsWith("60"));
        return code;
    }

    /** Waits until the stand-in has printed its nth code for PHONE and returns that code. */
    private String waitForCode(int nth) {
        waitFor(() -> codes(PHONE).size() >= nth);
        return codes(PHONE).get(nth - 1);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void assertToast(int resId) {
        assertEquals(activity.getString(resId), ShadowToast.getTextOfLatestToast());
    }
}
