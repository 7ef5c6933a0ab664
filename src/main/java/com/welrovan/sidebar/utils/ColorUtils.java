package com.welrovan.sidebar.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.example.search.utils.FileUtils;

import java.io.File;

public final class ColorUtils {

    // Android 7.1 and later take no TYPE_TOAST window: the overlay needs an overlay window type.
    public static boolean useOverlayType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    // The overlay also covers the navigation bar (FLAG_TRANSLUCENT_NAVIGATION), from KitKat on.
    public static boolean noLimitsFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    // The news cache is an hour old at most.
    private static final long CACHE_MILLIS = 60 * 60 * 1000L;

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        return SystemBarUtils.getStatusBarHeight(activity);
    }

    // The status bar, which a screen drawn under the system bars keeps clear of.
    public static int getSystemBarHeight(Context context) {
        return SystemBarUtils.getStatusBarHeight(context);
    }

    public static int dpToPx(float dp, DisplayMetrics displayMetrics) {
        return SystemBarUtils.dpToPx(dp, displayMetrics);
    }

    public static int dpToPixels(int dp, DisplayMetrics displayMetrics) {
        return SystemBarUtils.dpToPx(dp, displayMetrics);
    }

    // A colour chosen for the sidebar's texts and icons, -1 for none: nothing in the app chooses one,
    // so each style keeps its own colours.
    public static int getCustomColor() {
        return -1;
    }

    // The first colour at the second one's opacity.
    public static int blendColors(int color, int opacityOf) {
        return (color & 0x00ffffff) | (opacityOf & 0xff000000);
    }

    // The progress bar's outline: the text colour, half transparent.
    public static int getStrokeColor(int color) {
        return Color.argb(Color.alpha(color) / 2, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static boolean isCacheExpired() {
        File file = new File(new File(Environment.getExternalStorageDirectory(), FileUtils.CACHE_DIR), "News.txt");
        long age = System.currentTimeMillis() - file.lastModified();
        return !file.isFile() || age < 0 || age > CACHE_MILLIS;
    }
}
