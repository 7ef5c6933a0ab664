package com.welrovan.sidebar.utils;

import com.tencent.mmkv.MMKV;

// The eye-protection filter's settings, in the default store where its screen writes them.
public final class FeatureState {

    // Whether the filter is on: the sidebar's tool, the filter screen's switch and the schedule share it.
    public static boolean isEnabled() {
        return MMKV.defaultMMKV().getBoolean("pref_eye_protection", false);
    }

    public static void setEnabled(boolean enabled) {
        MMKV.defaultMMKV().edit().putBoolean("pref_eye_protection", enabled).commit();
    }

    // Whether the filter follows its schedule (start and end times).
    public static boolean isScheduled() {
        return MMKV.defaultMMKV().getBoolean("pref_protection_timing", false);
    }

    // The schedule turned the filter on or off.
    public static void setScheduleActive(boolean active) {
        setEnabled(active);
    }

    // "H:mm"
    public static String getStartTime() {
        return MMKV.defaultMMKV().getString("pref_protection_start_time", "22:00");
    }

    public static String getEndTime() {
        return MMKV.defaultMMKV().getString("pref_protection_end_time", "7:00");
    }

    // The filter's strength, 0-255.
    public static int getOverlayAlpha() {
        return MMKV.defaultMMKV().getInt("pref_eye_protection_color", 102);
    }
}
