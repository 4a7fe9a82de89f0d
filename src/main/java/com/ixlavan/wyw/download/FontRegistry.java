package com.ixlavan.wyw.download;

import android.content.Context;
import android.text.TextUtils;

import com.ixlavan.wyw.R;
import com.ixlavan.wyw.utils.DebugGuard;

public class FontRegistry {
    /**
     * Saves an entry with name and URL only when none is stored for this font. An existing entry
     * and its fields are left unchanged.
     */
    public static void addFontIfMissing(Context context, String fontname) {
        FontDownloads.Info info = FontDownloads.getInfo(context, fontname);
        if (TextUtils.isEmpty(info.name)) {
            info = new FontDownloads.Info();
            info.name = fontname;
            info.url = getFontUrl(context, fontname);
            FontDownloads.saveInfo(context, info);
        }
    }

    /**
     * Maps each known font name to its archive URL under the font host: string resource font_host,
     * which the SharedPreferences "settings" key "font_host" overrides. Any other name crashes
     * debuggable builds and returns null.
     */
    private static String getFontUrl(Context context, String fontname) {
        String host = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getString("font_host", context.getString(R.string.font_host));
        if ("font_syst".equals(fontname)) {
            return host + "font/font_syst.zip";
        } else if ("font_syht".equals(fontname)) {
            return host + "font/font_syht.zip";
        } else if ("font_hwxw".equals(fontname)) {
            return host + "font/font_hwxw.zip";
        } else if ("font_twzkt".equals(fontname)) {
            return host + "font/font_twzkt.zip";
        } else if ("font_ldqjt".equals(fontname)) {
            return host + "font/font_ldqjt.zip";
        }
        else if ("font_yqyt".equals(fontname)) {
            return host + "font/font_yqyt.zip";
        } else {
            // 未登记的字体
            DebugGuard.crashIfDebuggable();
        }

        return null;
    }
}
