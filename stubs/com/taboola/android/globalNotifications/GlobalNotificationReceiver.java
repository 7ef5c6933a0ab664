/*
 * Stand-in for Taboola's GlobalNotificationReceiver (the Taboola Android SDK, not served here):
 * while registered, it hands the widgets' notifications to its listener.
 */
package com.taboola.android.globalNotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taboola.android.TaboolaWidget;

import java.util.ArrayList;
import java.util.List;

public class GlobalNotificationReceiver extends BroadcastReceiver {
    private static final List<GlobalNotificationReceiver> REGISTERED = new ArrayList<>();

    public interface OnGlobalNotificationsListener {
        void taboolaDidReceiveAd(TaboolaWidget widget);

        void taboolaViewResized(TaboolaWidget widget, int height);

        void taboolaDidFailAd(TaboolaWidget widget, String reason);

        void taboolaItemDidClick(TaboolaWidget widget);
    }

    private OnGlobalNotificationsListener listener;

    public void registerNotificationsListener(OnGlobalNotificationsListener listener) {
        this.listener = listener;
    }

    public void unregisterNotificationsListener() {
        listener = null;
    }

    public void registerReceiver(Context context) {
        if (!REGISTERED.contains(this)) {
            REGISTERED.add(this);
        }
    }

    public void unregisterReceiver(Context context) {
        REGISTERED.remove(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /** A widget's fetch failed: each registered receiver tells its listener. */
    public static void notifyFailed(TaboolaWidget widget, String reason) {
        for (GlobalNotificationReceiver receiver : new ArrayList<>(REGISTERED)) {
            if (receiver.listener != null) {
                receiver.listener.taboolaDidFailAd(widget, reason);
            }
        }
    }
}
