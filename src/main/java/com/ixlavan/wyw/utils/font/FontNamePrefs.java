/*
 * Stores the selected font name in a private preference file. When nothing has been stored, the
 * default "system" matches FontManager.SYSTEM_FONT_NAME, which selects the platform font.
 */
package com.ixlavan.wyw.utils.font;

import android.content.Context;
import android.content.SharedPreferences;

public class FontNamePrefs {
	private static final String CONFIG_NAME = "font_select_config";
	private static final String KEY_NAME = "font_select_name";

	public static String getFontName(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
		return preferences.getString(KEY_NAME, "system");
	}

	public static void setFontName(Context context, String fontName) {
		SharedPreferences preferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(KEY_NAME, fontName);
		// apply writes to disk in the background, but a later getFontName already sees the new
		// value.
		editor.apply();
	}
}
