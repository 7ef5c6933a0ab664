package com.gs8.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

/** An app that can be launched: its activity, the intent that starts it, its icon and label. */
public class AppInfo extends ItemInfo {
    public ComponentName componentName;
    public Intent intent;
    public Bitmap iconBitmap;
    // The drawer page the app was placed on.
    public int cellLayoutIndex = -1;

    public AppInfo() {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
    }

    // A new item for the same app (its own row to come).
    public AppInfo(AppInfo app) {
        this();
        intent = app.intent;
        componentName = app.componentName;
        title = app.title;
        iconBitmap = app.iconBitmap;
    }

    AppInfo(ComponentName component, CharSequence label, Bitmap icon) {
        this();
        componentName = component;
        title = label;
        iconBitmap = icon;
        intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(component)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }
}
