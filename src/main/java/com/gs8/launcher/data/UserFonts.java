package com.gs8.launcher.data;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.gs8.launcher.setting.data.SettingData;

import java.io.File;

/**
 * The font the user chose in the theme settings, kept as "family;style;source;path;...;"
 * (by default "DEFAULT;NORMAL;system;null;null;"): a system family, or a font file.
 */
public final class UserFonts {

    public static Typeface getTypefaceFromPref(Context context) {
        String[] font = SettingData.getThemeSelectFont().split(";");
        int style = styleOf(font.length > 1 ? font[1] : null);
        if (font.length > 3 && TextUtils.equals(font[2], "file") && new File(font[3]).isFile()) {
            return Typeface.create(Typeface.createFromFile(font[3]), style);
        }
        Typeface family = Typeface.DEFAULT;
        if (TextUtils.equals(font[0], "SANS_SERIF")) {
            family = Typeface.SANS_SERIF;
        } else if (TextUtils.equals(font[0], "SERIF")) {
            family = Typeface.SERIF;
        } else if (TextUtils.equals(font[0], "MONOSPACE")) {
            family = Typeface.MONOSPACE;
        }
        return Typeface.create(family, style);
    }

    private static int styleOf(String name) {
        if (TextUtils.equals(name, "BOLD")) return Typeface.BOLD;
        if (TextUtils.equals(name, "ITALIC")) return Typeface.ITALIC;
        if (TextUtils.equals(name, "BOLD_ITALIC")) return Typeface.BOLD_ITALIC;
        return Typeface.NORMAL;
    }
}
