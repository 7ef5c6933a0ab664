package com.welrovan.theme.store.config;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's size and density, read once when the store opens. */
public final class ScreenConfig {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
        density = metrics.density;
    }
}
