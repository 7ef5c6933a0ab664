package com.gs8.launcher.appbadge;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public final class BadgeSettingData {

    // The unread counts come from the notifications: the user must have let the launcher read them.
    public static boolean isNotificationListenerServiceEnabled(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }
}
