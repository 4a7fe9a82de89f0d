/*
 * Stores the chosen font size as an int in its own private preference file, separate from the font
 * name, and returns 18 when no size has been saved.
 */
package com.ixlavan.wyw.utils.font;

import android.content.Context;
import android.content.SharedPreferences;

public class FontSizePrefs {
    private static final String CONFIG_NAME = "font_size_config";
    private static final String KEY_SIZE = "font_size_name";

    public static int getFontSize(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(KEY_SIZE, 18);
    }

    public static void setFontSize(Context context, int fontSize) {
        SharedPreferences preferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_SIZE, fontSize);
        // apply persists in the background; the in-memory value is updated at once, so a following
        // getFontSize returns it.
        editor.apply();
    }
}
