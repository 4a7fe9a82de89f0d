/*
 * Sets the placeholder and tags the view with the url, then downloads and decodes the image on a
 * new thread. It posts the bitmap back on the UI thread only if the view's tag still equals that
 * url. The tag check stops a reused view from showing an older request's image.
 */
package com.ixlavan.wyw.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows the placeholder at once, then the image at url once it has been fetched off the main thread.
 */
public class ImageLoader {

    public static void loadWithPlaceholder(Fragment fragment, String url, int placeholderRes, ImageView view) {
        // getActivity is null while the fragment is detached, and then only the placeholder is
        // shown.
        loadWithPlaceholder(fragment.getActivity(), url, placeholderRes, view);
    }

    public static void loadWithPlaceholder(Activity activity, String url, int placeholderRes, ImageView view) {
        view.setImageResource(placeholderRes);
        // Set before the early return, so a null or empty url still replaces an earlier url, and
        // any pending load for that earlier url no longer applies.
        view.setTag(url);
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        // A new thread on each call; nothing is cached, so the same url is fetched again every
        // time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    try {
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // decodeStream gives null for data that is not an image; the tag
                                // comparison drops the result if the view has since been given
                                // another url.
                                if (bitmap != null && url.equals(view.getTag())) {
                                    view.setImageBitmap(bitmap);
                                }
                            }
                        });
                    } finally {
                        // Closes the stream even when decoding throws.
                        in.close();
                    }
                } catch (Exception ignored) {
                    // the placeholder stays
                }
            }
        }).start();
    }
}
