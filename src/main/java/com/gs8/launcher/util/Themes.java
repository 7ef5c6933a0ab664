package com.gs8.launcher.util;

import android.content.Context;
import android.content.res.TypedArray;

import com.gs8.launcher.setting.LauncherPrefs;

public class Themes {

    // The main colour the colour mode sets for the desktop (1) or the drawer (2); -1 when the mode is off.
    public static int getDarkModeColor(int type) {
        if (!LauncherPrefs.getBooleanCustomDefault("pref_enable_color_mode", false)) {
            return -1;
        }
        return LauncherPrefs.getIntCustomDefault(type == 2 ? "pref_drawer_main_color" : "pref_desktop_main_color", -1);
    }

    public static int getAttrColor(Context context, int attr) {
        TypedArray ta = context.obtainStyledAttributes(new int[]{attr});
        int colorAccent = ta.getColor(0, 0);
        ta.recycle();
        return colorAccent;
    }
}
