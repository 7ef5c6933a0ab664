/*
 * Stand-in for Taboola's SdkDetailsHelper (the Taboola Android SDK, not served here).
 */
package com.taboola.android.utils;

import android.content.Context;

public final class SdkDetailsHelper {
    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
