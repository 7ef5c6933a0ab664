package com.welrovan.sidebar.utils;

import android.content.Context;
import android.os.Build;

public final class DeviceUtils {

    public static boolean hasNavigationBar(Context context) {
        return getNavigationBarHeight(context) > 0;
    }

    public static int getNavigationBarHeight(Context context) {
        return SystemBarUtils.getNavigationBarHeight(context.getResources());
    }

    // From KitKat on the launcher draws under a translucent status bar, which the panel keeps clear of.
    public static boolean needsStatusBarPadding(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static int getStatusBarHeight(Context context) {
        return SystemBarUtils.getStatusBarHeight(context);
    }
}
