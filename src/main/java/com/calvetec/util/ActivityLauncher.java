package com.calvetec.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void startComponent(Activity activity, ComponentName component) {
        Intent intent = new Intent();
        intent.setComponent(component);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
