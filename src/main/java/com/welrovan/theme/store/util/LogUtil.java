package com.welrovan.theme.store.util;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "ThemeStore";

    public static void logMessage(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logError(Throwable error) {
        Log.e(TAG, String.valueOf(error), error);
    }
}
