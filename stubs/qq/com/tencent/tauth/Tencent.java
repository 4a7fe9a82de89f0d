/*
 * Plain stand-in for the QQ open SDK (which no registry serves): only the members the app's code
 * calls. There is no QQ app here: a share is kept (what it was asked to send, in order) and the
 * listener is answered on the main thread as a finished share. Without the user's consent to the
 * SDK's privacy terms (setIsPermissionGranted) every share fails, as the SDK's own does.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tencent {
    private static final Map<String, Tencent> instances = new HashMap<>();
    private static boolean permissionGranted;

    private final List<Bundle> shares = new ArrayList<>();

    private Tencent() {
    }

    /** One instance per app id, as the SDK keeps it. */
    public static synchronized Tencent createInstance(String appId, Context context, String authorities) {
        Tencent tencent = instances.get(appId);
        if (tencent == null) {
            tencent = new Tencent();
            instances.put(appId, tencent);
        }
        return tencent;
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("qq", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("qzone", params, listener);
    }

    /** The shares asked for so far; each Bundle holds the request and "share_to" (qq or qzone). */
    public List<Bundle> getShares() {
        return shares;
    }

    /** No QQ app is ever started, so no result comes back through the activity. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private void share(String target, Bundle params, IUiListener listener) {
        if (!permissionGranted) {
            answer(listener, null);
            return;
        }
        Bundle sent = new Bundle(params);
        sent.putString("share_to", target);
        shares.add(sent);
        answer(listener, sent);
    }

    private static void answer(final IUiListener listener, final Bundle sent) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sent == null) {
                    listener.onError(new UiError(-1, "privacy permission not granted", null));
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("ret", 0);
                } catch (JSONException ignored) {
                }
                listener.onComplete(response);
            }
        });
    }
}
