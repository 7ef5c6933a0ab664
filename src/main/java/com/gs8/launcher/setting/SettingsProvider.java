package com.gs8.launcher.setting;

import android.content.Context;

import com.gs8.launcher.LauncherAppState;
import com.tencent.mmkv.MMKV;

/** Reads the launcher's settings from the default MMKV store, as LauncherPrefs writes them. */
public final class SettingsProvider {

    public static int getIntCustomDefault(String key, int defaultValue) {
        return LauncherPrefs.getIntCustomDefault(key, defaultValue);
    }

    public static boolean getBooleanCustomDefault(String key, boolean defaultValue) {
        return LauncherPrefs.getBooleanCustomDefault(key, defaultValue);
    }

    public static float getFloatCustomDefault(String key, float defaultValue) {
        return MMKV.defaultMMKV().getFloat(key, defaultValue);
    }

    public static String getStringCustomDefault(String key, String defaultValue) {
        return LauncherPrefs.getStringCustomDefault(key, defaultValue);
    }

    public static int getInt(Context context, String key) {
        return getIntCustomDefault(key, 0);
    }

    // The default comes from the app's resources.
    public static boolean getBoolean(Context context, String key, int defaultRes) {
        return getBooleanCustomDefault(key, context.getResources().getBoolean(defaultRes));
    }

    public static String getString(Context context, String key, int defaultRes) {
        return getStringCustomDefault(key, context.getString(defaultRes));
    }

    // The drawer's columns, as the drawer settings set them; by default the desktop's.
    public static int getDrawerGridColumn(Context context) {
        return getIntCustomDefault("pref_drawer_grid_cloumn_size", LauncherAppState.getIDP(context).numColumns);
    }
}
