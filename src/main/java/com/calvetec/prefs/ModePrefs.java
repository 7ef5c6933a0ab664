package com.calvetec.prefs;

import com.tencent.mmkv.MMKV;

// Keys of the "battery_pref" store: the applied mode and the custom mode's settings.
public final class ModePrefs {
    public static final String SELECTED_MODE_ID = "selected_mode_id";
    public static final String CUSTOM_BRIGHTNESS_AUTO = "custom_brightness_auto";
    public static final String CUSTOM_BRIGHTNESS = "custom_brightness";
    public static final String CUSTOM_TIMEOUT = "custom_timeout";
    public static final String CUSTOM_OPTION = "custom_option_";

    private ModePrefs() {
    }

    // Whether the custom mode leaves the brightness to the light sensor.
    public static boolean isAuto(MMKV mmkv) {
        return mmkv.getBoolean(CUSTOM_BRIGHTNESS_AUTO, true);
    }

    public static int getSelectedModeId(MMKV mmkv) {
        return mmkv.getInt(SELECTED_MODE_ID, 0);
    }

    public static void setSelectedModeId(MMKV mmkv, int id) {
        mmkv.putInt(SELECTED_MODE_ID, id);
    }
}
