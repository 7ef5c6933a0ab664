package com.calvetec.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    // Whether the activity is gone or going, so no dialog or fragment may be shown on it.
    public static boolean isUnavailable(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    // The ringer mode was refused for want of "Do not disturb" access: open the screen that grants it.
    public static void handleSecurityError(Context context) {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
