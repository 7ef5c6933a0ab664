package com.gs8.launcher.appbadge;

import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.HashMap;

/**
 * Counts the active notifications of each app, once the user let the launcher read them; the icons
 * of the apps switched on in the badge list show the count. Each change is broadcast to the launcher.
 */
public class NotificationListener extends NotificationListenerService {
    public static final String ACTION_UNREAD_CHANGED = "com.welrovan.s8.galaxys.launcher.action_unread_changed";

    private static final HashMap<String, Integer> sCounts = new HashMap<>();

    // The app's unread count, or 0 when it is switched off in the badge list.
    public static int getUnreadCount(String pkg) {
        Integer count = sCounts.get(pkg);
        return count != null && BadgeAppListAdapter.isShown(pkg) ? count : 0;
    }

    @Override
    public void onListenerConnected() {
        recount();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        recount();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        recount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sCounts.clear();
        sendBroadcast(new Intent(ACTION_UNREAD_CHANGED).setPackage(getPackageName()));
    }

    private void recount() {
        sCounts.clear();
        StatusBarNotification[] active = getActiveNotifications();
        for (int i = 0; active != null && i < active.length; i++) {
            Integer count = sCounts.get(active[i].getPackageName());
            sCounts.put(active[i].getPackageName(), count == null ? 1 : count + 1);
        }
        sendBroadcast(new Intent(ACTION_UNREAD_CHANGED).setPackage(getPackageName()));
    }
}
