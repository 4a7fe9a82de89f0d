/*
 * Returns the CSS for style 1 from FormulaDatabase, cached in a static field after the first
 * non-empty read. A fixed font-face stylesheet is kept as a separate default.
 */
package com.ixlavan.wyw.db;

import android.text.TextUtils;

import com.ixlavan.wyw.db.formula.FormulaDatabase;

public class StyleHelper {
    private static String cachedStyle;

    private static final String STYLE_CSS = "<style type=\"text/css\">" +
            "@font-face { font-family: 'simkai'; src: url('file:///android_asset/fonts/simkai.ttf'); }" +
            " body { font-family: 'simkai'; }" +
            "</style>";

    public static String getCachedStyle() {
        // A cached value that is null or empty triggers a fresh query, so an empty result is asked
        // for again on the next call.
        if (TextUtils.isEmpty(cachedStyle)) {
            cachedStyle = FormulaDatabase.getInstance().getStyle(1);
        }
        return cachedStyle;
    }

    public static String getDefaultStyle() {
        return STYLE_CSS;
    }
}
