/*
 * Drives the Mine tab's share button through its channel dialog and checks what reaches the QQ and
 * WeChat SDKs. openMineTab hosts MainMineFragment in a BaseActivity and empties the list of
 * bundles the Tencent instance records, so a test sees only its own shares. The QQ cases go
 * through shareToQq, which checks the common title, summary and link.
 * assertSavedIconIsCleanedUpAfterTheAnswer then follows the icon file from its creation under
 * AppPaths.APP_DIR to its removal once the main looper delivers the answer. The WeChat cases swap
 * the helper's IWXAPI for a recording proxy, and the callback case routes an answer bundle into
 * WXEntryActivity.
 */
package com.ixlavan.wyw.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.WindowManager;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.activity.BaseActivity;
import com.ixlavan.wyw.view.fragment.MainMineFragment;
import com.ixlavan.wyw.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Sharing the app from the Mine tab's share button. */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    /**
     * Every channel must carry this store page link, as targetUrl for QQ and as webpageUrl for
     * WeChat.
     */
    private static final String APP_URL = "https://a.app.qq.com/o/simple.jsp?pkgname=com.ixlavan.wyw";
    private BaseActivity host;
    private MainMineFragment mine;
    private List<Bundle> qqShares;

    @Before
    public void openMineTab() {
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        mine = new MainMineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // getShares returns the bundles this Tencent instance has been asked to share. Clearing
        // the list keeps the single-bundle check in shareToQq meaningful.
        qqShares = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", host, "com.ixlavan.wyw.fileprovider").getShares();
        qqShares.clear();
    }

    @Test
    public void qqFriendGetsTheAppLinkWithTheSavedIcon() {
        Bundle sent = shareToQq(R.id.relative_qq);
        assertEquals(host.getString(R.string.app_internal_name), sent.getString("appName"));
        // A QQ friend share carries the icon as a single imageUrl string.
        assertSavedIconIsCleanedUpAfterTheAnswer(sent.getString("imageUrl"));
    }

    @Test
    public void qzoneGetsTheAppLinkWithTheSavedIcon() {
        Bundle sent = shareToQq(R.id.relative_qzone);
        // A Qzone share carries imageUrl as a list of strings, and the saved icon is its first
        // entry.
        assertSavedIconIsCleanedUpAfterTheAnswer(sent.getStringArrayList("imageUrl").get(0));
    }

    @Test
    public void aFailedIconSaveFailsTheShareBeforeQq() {
        // The app directory is pointed at a path that cannot be created, so saving the icon fails.
        // The share must then stop before any bundle reaches QQ.
        AppPaths.APP_DIR = "/proc/no-such-dir/";
        choose(R.id.relative_qq);
        // The failure toast is posted to the main looper, so the looper is drained before the
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(qqShares.isEmpty());
        assertEquals(host.getString(R.string.share_faild), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatFriendAndMomentsSendTheLinkToTheSdk() throws Exception {
        // The private fields are reached by reflection: the fragment's shareHelper, then that
        // helper's wxApi.
        Field field = ShareHelper.class.getDeclaredField("wxApi");
        field.setAccessible(true);
        Field helperField = MainMineFragment.class.getDeclaredField("shareHelper");
        helperField.setAccessible(true);
        ShareHelper helper = (ShareHelper) helperField.get(mine);
        IWXAPI sdk = (IWXAPI) field.get(helper);
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        // The proxy forwards every call to the real SDK but records each sendReq request first, in
        // order. The friend share is therefore entry 0 and the moments share is entry 1.
        field.set(helper, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) sent.add((SendMessageToWX.Req) args[0]);
            return method.invoke(sdk, args);
        }));

        // No WeChat here: starting it fails as on a phone without it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        try {
            choose(R.id.relative_weixin);
            choose(R.id.relative_weixin_circle);
        } finally {
            // The finally block turns the activity check off again even if a click throws.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
        assertEquals(2, sent.size());
        // The friend button maps to the chat scene and the moments button maps to the timeline
        // scene.
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.get(0).scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.get(1).scene);
        assertEquals(APP_URL, ((WXWebpageObject) sent.get(1).message.mediaObject).webpageUrl);
        assertEquals(host.getString(R.string.app_internal_name), sent.get(1).message.title);
        // The SDK could not hand the request on, and the app says the share failed.
        assertTrue(ShadowToast.showedToast(host.getString(R.string.share_faild)));
    }

    @Test
    public void weChatCallbackHandlesTheAnswerAndCloses() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        Bundle bundle = new Bundle();
        // Serialising a default Resp fills the bundle with the fields an answer from WeChat
        // carries.
        resp.toBundle(bundle);
        // What WeChat adds to every answer it sends back.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = host.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        // send starts the activity named by the target package and class. Robolectric records that
        // intent, and the test then uses it to launch WXEntryActivity as WeChat would.
        MMessageActV2.send(host, args);
        Intent answer = shadowOf(host).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        // Once the answer is handled, the entry activity finishes itself at once.
        assertTrue(entry.isFinishing());
    }

    private Bundle shareToQq(int channel) {
        choose(channel);
        // Exactly one bundle must reach QQ for each chosen channel.
        assertEquals(1, qqShares.size());
        Bundle sent = qqShares.get(0);
        assertEquals(host.getString(R.string.app_internal_name), sent.getString("title"));
        assertEquals(host.getString(R.string.share_content_friends), sent.getString("summary"));
        assertEquals(APP_URL, sent.getString("targetUrl"));
        return sent;
    }

    private void assertSavedIconIsCleanedUpAfterTheAnswer(String image) {
        // The icon must have been written, and not be empty, under the sharedir folder of the app
        // directory before QQ answers.
        assertTrue(image.startsWith(AppPaths.APP_DIR + "sharedir/"));
        assertTrue(new File(image).length() > 0);
        // Draining the looper delivers the answer. After that the success toast must be the latest
        // one and the icon file must be gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(host.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(image).exists());
    }

    private void choose(int channel) {
        host.findViewById(R.id.btn_share_to_friends).performClick();
        // As wide as the screen, so no label is cut off.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, ShadowDialog.getLatestDialog().getWindow().getAttributes().width);
        // The channel is clicked inside the same dialog that the share button just opened.
        ShadowDialog.getLatestDialog().findViewById(channel).performClick();
    }
}
