/*
 * Builds one helper per Activity that owns the QQ, Qzone and WeChat share clients, and share picks
 * the client by channel. The Activity must forward its onActivityResult so the QQ and Qzone
 * helpers receive their results.
 */
package com.ixlavan.wyw.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.analytics.EventTracker;
import com.ixlavan.wyw.utils.share.QqShareHelper;
import com.ixlavan.wyw.utils.share.QzoneShareHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a link with a title, a text and an icon: QQ and Qzone through their helpers, WeChat friend
 * and Moments as a web page through the WeChat SDK.
 */
public class ShareHelper {
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    public enum ShareChannel {
        WEIXIN_CIRCLE, WEIXIN, QZONE, QQ
    }

    private final Activity activity;
    private final QqShareHelper qqShareHelper;
    private final QzoneShareHelper qzoneShareHelper;
    private final IWXAPI wxApi;

    public ShareHelper(Activity activity) {
        this.activity = activity;
        qqShareHelper = new QqShareHelper(activity);
        qzoneShareHelper = new QzoneShareHelper(activity, null);
        // The WeChat API is created and registered with the app id once per helper, before any
        // share call can send a request.
        wxApi = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID, false);
        wxApi.registerApp(WECHAT_APP_ID);
    }

    /** content is the text under the title; icon is a drawable sent as the share's image. */
    public void share(ShareChannel channel, String content, String title, int icon, String url) {
        // The icon is decoded on every call, on the caller's thread; if decoding fails, the null
        // bitmap is passed to whichever channel is chosen.
        Bitmap image = BitmapFactory.decodeResource(activity.getResources(), icon);
        if (channel == ShareChannel.QQ) {
            qqShareHelper.share(title, content, image, url);
        } else if (channel == ShareChannel.QZONE) {
            qzoneShareHelper.share(title, content, image, url);
        } else {
            // Anything but QQ and QZONE goes to WeChat: WEIXIN sends to a chat (WXSceneSession)
            // and WEIXIN_CIRCLE to Moments (WXSceneTimeline), and the event names follow the same
            // choice.
            boolean friend = channel == ShareChannel.WEIXIN;
            EventTracker.onEvent(activity, friend ? "share_wxfriend" : "share_wxzone");
            WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
            message.title = title;
            message.description = content;
            message.setThumbImage(image);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction tag is "webpage" followed by the current millisecond count, so
            // requests sent at different milliseconds carry different tags.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = message;
            req.scene = friend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            // The SDK refuses the request when WeChat is not installed.
            if (!wxApi.sendReq(req)) {
                ToastUtils.showToast(activity, R.string.share_faild);
                EventTracker.onEvent(activity, friend ? "share_wxfriend_faild" : "share_wxzone_faild");
            }
        }
    }

    /**
     * Forwards the same result to both helpers; it must be called from the Activity's
     * onActivityResult for QQ and Qzone to see the result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        qqShareHelper.onActivityResult(requestCode, resultCode, data);
        qzoneShareHelper.onActivityResult(requestCode, resultCode, data);
    }
}
