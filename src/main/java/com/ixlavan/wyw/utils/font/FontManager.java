/*
 * Holds the app's single chosen Typeface in a static field shared by all callers and applies it to
 * TextViews. The choice is a file name stored through FontNamePrefs. getTypeface loads it lazily
 * from the fonts directory under AppPaths.APP_DIR, while loadTypeface reloads it at once when the
 * choice changes. A missing or unreadable font file resets the stored choice to "system" and falls
 * back to the default typeface, so later runs do not look for the broken file again. The constants
 * map short keys to file names and file names to display names.
 */
package com.ixlavan.wyw.utils.font;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.ixlavan.wyw.analytics.EventTracker;
import com.ixlavan.wyw.utils.AppPaths;

import java.io.File;

public class FontManager {
	public final static String SYSTEM_FONT_NAME = "system";
	public final static String SYST_FILE_NAME = "font_syst.otf";
	public final static String SYHT_FILE_NAME = "font_syht.otf";
	public final static String HWXW_FILE_NAME = "font_hwxw.ttf";
	public final static String TWZKT_FILE_NAME = "font_twzkt.ttf";
	public final static String LDQJT_FILE_NAME = "font_ldqjt.ttf";
	public final static String YQYT_FILE_NAME = "font_yqyt.ttc";
	public final static String SYSTEM_DISPLAY_NAME = "系统默认";
	public final static String SYST_DISPLAY_NAME = "思源宋体";
	public final static String SYHT_DISPLAY_NAME = "思源黑体";
	public final static String HWXW_DISPLAY_NAME = "华文新魏";
	public final static String TWZKT_DISPLAY_NAME = "正楷体";
	public final static String LDQJT_DISPLAY_NAME = "令东齐伋体";
	public final static String YQYT_DISPLAY_NAME = "源泉圆体";
	/**
	 * Null until the first getTypeface or loadTypeface. Once set, getTypeface never reads
	 * preferences again, so a changed stored name takes effect only through loadTypeface.
	 */
	private static Typeface cachedTypeface = null;

	/**
	 * Every view gets the same cached instance; only a call that finds the cache empty reads
	 * preferences or disk.
	 */
	public static void applyTypeface(Context context, TextView... tvs) {
		for(TextView tv : tvs) {
			tv.setTypeface(getTypeface(context));
		}
	}

	/**
	 * Maps a key without extension to its file name, for example "font_hwxw" gives
	 * "font_hwxw.ttf". Unknown keys and null give an empty string, since equals is called on the
	 * literal.
	 */
	public static String toFontFileName(String fontName) {
		if("font_syst".equals(fontName)) {
			return SYST_FILE_NAME;
		} else if("font_syht".equals(fontName)) {
			return SYHT_FILE_NAME;
		} else if("font_hwxw".equals(fontName)) {
			return HWXW_FILE_NAME;
		} else if("font_twzkt".equals(fontName)) {
			return TWZKT_FILE_NAME;
		} else if("font_ldqjt".equals(fontName)) {
			return LDQJT_FILE_NAME;
		} else if("font_yqyt".equals(fontName)) {
			return YQYT_FILE_NAME;
		} else {
			return "";
		}
	}

	private static Typeface getTypeface(Context context) {
		if(cachedTypeface == null) {
			Context appContext = context.getApplicationContext();
			String fontName = FontNamePrefs.getFontName(appContext);
			if(SYSTEM_FONT_NAME.equals(fontName)) {
				cachedTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
			} else {
				try {
					// The stored name is appended directly to the fonts directory, so it must be a
					// bare file name such as "font_syst.otf".
					File fontFile = new File(getFontDir() + fontName);
					boolean fontExsit = fontFile.exists();
					if(fontExsit) {
						cachedTypeface = Typeface.createFromFile(getFontDir() + fontName);
					} else {
						// The preference is reset so that the next start begins with the default
						// instead of looking for the file again.
						FontNamePrefs.setFontName(appContext, FontManager.SYSTEM_FONT_NAME);
						cachedTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
					}
				} catch(Exception e) {
					FontNamePrefs.setFontName(appContext, FontManager.SYSTEM_FONT_NAME);
					cachedTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
					// Frame 0 of a fresh Throwable is this method, so the reported location is
					// this file and the line where the Throwable was created, sent together with
					// the exception text.
					StackTraceElement ste = new Throwable().getStackTrace()[0];
					String location = ste.getFileName() + ":" + ste.getLineNumber();
					EventTracker.reportError(location, e.toString());
				}
			}
		}
		return cachedTypeface;
	}

	/**
	 * Replaces the cache unconditionally, unlike getTypeface. Views styled earlier keep the old
	 * typeface until applyTypeface runs on them again.
	 */
	public static void loadTypeface(Context context, String fontName) {
		if(SYSTEM_FONT_NAME.equals(fontName)) {
			cachedTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		} else {
			try {
				File fontFile = new File(getFontDir() + fontName);
				boolean fontExsit = fontFile.exists();
				if(fontExsit) {
					cachedTypeface = Typeface.createFromFile(getFontDir() + fontName);
				} else {
					FontNamePrefs.setFontName(context, FontManager.SYSTEM_FONT_NAME);
					cachedTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
				}
			} catch(Exception e) {
				FontNamePrefs.setFontName(context, FontManager.SYSTEM_FONT_NAME);
				cachedTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
				StackTraceElement ste = new Throwable().getStackTrace()[0];
				String location = ste.getFileName() + ":" + ste.getLineNumber();
				EventTracker.reportError(location, e.toString());
			}
		}
	}

	public static String getFontDir() {
		// The trailing slash lets a font file name be concatenated directly.
		return AppPaths.APP_DIR + "fonts/";
	}

	public static String getDisplayName(String fontName) {
		// Matching uses contains, so a value holding "system" anywhere wins; unmatched values also
		// show the default name. A null fontName throws.
		if(fontName.contains(FontManager.SYSTEM_FONT_NAME)) {
			return FontManager.SYSTEM_DISPLAY_NAME;
		} else if(fontName.contains(FontManager.SYST_FILE_NAME)) {
			return FontManager.SYST_DISPLAY_NAME;
		} else if(fontName.contains(FontManager.SYHT_FILE_NAME)) {
			return FontManager.SYHT_DISPLAY_NAME;
		} else if(fontName.contains(FontManager.HWXW_FILE_NAME)) {
			return FontManager.HWXW_DISPLAY_NAME;
		} else if(fontName.contains(FontManager.TWZKT_FILE_NAME)) {
			return FontManager.TWZKT_DISPLAY_NAME;
		} else if(fontName.contains(FontManager.LDQJT_FILE_NAME)) {
			return FontManager.LDQJT_DISPLAY_NAME;
		} else if(fontName.contains(FontManager.YQYT_FILE_NAME)) {
			return FontManager.YQYT_DISPLAY_NAME;
		} else {
			return FontManager.SYSTEM_DISPLAY_NAME;
		}
	}
}
