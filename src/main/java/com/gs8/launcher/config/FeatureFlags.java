package com.gs8.launcher.config;

public final class FeatureFlags {
    // The all-apps drawer is opened by a gesture or the search bar, not by an icon in the dock.
    public static final boolean NO_ALL_APPS_ICON = true;
}
