package com.gs8.launcher.config;

public final class FeatureFlags {
    // The all-apps drawer is opened by a gesture or the search bar, not by an icon in the dock;
    // the launcher sets it at its start from the welcome guide's choice (SettingData.isNoAllAppButton).
    public static boolean NO_ALL_APPS_ICON = true;
}
