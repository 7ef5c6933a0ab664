/*
 * Turns the notification toolbar on or off when the checkbox is tapped. What it sends depends on
 * the app's package name, in three branches. Each branch starts a service with an action and an
 * operation code and stores the new state in preferences. Other package names send nothing. An
 * analytics event is logged after the branch.
 */
package com.example.search;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.example.search.model.PrefUtils;

final class ToolbarToggleClickListener implements View.OnClickListener {

    final SearchActivity activity;

    ToolbarToggleClickListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void onClick(View view) {
        // First package: operation code 8 when checked, 9 when not, and the state goes under
        // "pref_set_notification".
        if (activity.appContext.getPackageName().equals("com.inew.launcher")) {
            if (activity.notificationCheckBox.isChecked()) {
                activity.appContext.startService(new Intent("com.inew.ACTION_NOTIFICATION")
                        .setPackage(activity.getPackageName())
                        .putExtra("extra_tools_notify_operation", 8));
                // The preference is written only after startService returns. This branch has no
                // try block, so a failure there also skips the analytics event.
                PreferenceManager.getDefaultSharedPreferences(activity.appContext).edit()
                        .putBoolean("pref_set_notification", true)
                        .commit();
            } else {
                activity.appContext.startService(new Intent("com.inew.ACTION_NOTIFICATION")
                        .setPackage(activity.getPackageName())
                        .putExtra("extra_tools_notify_operation", 9));
                PreferenceManager.getDefaultSharedPreferences(activity.appContext).edit()
                        .putBoolean("pref_set_notification", false)
                        .commit();
            }
        } else if (activity.appContext.getPackageName().equals("com.cc.launcher")) {
            try {
                Intent intent = new Intent();
                intent.setAction("com.cc.launcher.ACTION_NOTIFICATION_TOOLBAR");
                intent.setPackage(activity.appContext.getPackageName());
                if (activity.notificationCheckBox.isChecked()) {
                    intent.putExtra("extra_tools_notify_operation", 8);
                    intent.setPackage(activity.getPackageName());
                    activity.appContext.startService(intent);
                    // The state is saved only when startService succeeds; an exception jumps to
                    // the catch and leaves the old value.
                    PrefUtils.putBoolean(activity.appContext, "pref_enable_notification_toolbar", true);
                } else {
                    intent.putExtra("extra_tools_notify_operation", 9);
                    intent.setPackage(activity.getPackageName());
                    activity.appContext.startService(intent);
                    PrefUtils.putBoolean(activity.appContext, "pref_enable_notification_toolbar", false);
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        } else if (activity.appContext.getPackageName().equals("com.kk.launcher") || activity.appContext.getPackageName().equals("com.welrovan.nl") || activity.appContext.getPackageName().equals("com.welrovan.kite")) {
            try {
                Intent intent = new Intent();
                if (activity.appContext.getPackageName().equals("com.kk.launcher")) {
                    intent.setAction("com.kk.launcher.ACTION_NOTIFICATION_TOOLBAR");
                }
                if (activity.appContext.getPackageName().equals("com.welrovan.kite")) {
                    intent.setAction("com.kite.launcher.ACTION_NOTIFICATION_TOOLBAR");
                }
                if (activity.appContext.getPackageName().equals("com.welrovan.nl")) {
                    intent.setAction("com.nl.launcher.ACTION_NOTIFICATION_TOOLBAR");
                }
                intent.setPackage(activity.appContext.getPackageName());
                if (activity.notificationCheckBox.isChecked()) {
                    intent.putExtra("extra_tools_notify_operation", 100);
                    intent.setPackage(activity.getPackageName());
                    activity.appContext.startService(intent);
                } else {
                    intent.putExtra("extra_tools_notify_operation", 101);
                    activity.appContext.startService(intent);
                }
                // Stored after either branch from the checkbox itself, so it matches what was just
                // sent.
                PrefUtils.putBoolean(activity.appContext, "pref_enable_notification_toolbar", activity.notificationCheckBox.isChecked());
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
        // Logged for every package name, including ones no branch matches, unless the first branch
        // throws.
        com.analytics.tracker.ActivityLifecycleTracker.logEvent(activity.appContext, "search_SE_toolbar");
    }

}
