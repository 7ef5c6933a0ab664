package com.gs8.launcher.gesture;

import android.text.TextUtils;

/** The app a gesture launches is kept as "package;class;label". */
public final class GestureActionUtil {

    // {package, class, label}, or null when nothing (or something else) is kept.
    public static String[] initStringData(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        String[] values = data.split(";", 3);
        return values.length == 3 ? values : null;
    }
}
