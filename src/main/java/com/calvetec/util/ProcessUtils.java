package com.calvetec.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class ProcessUtils {

    private ProcessUtils() {
    }

    public static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        return processes == null ? new ArrayList<ActivityManager.RunningAppProcessInfo>() : new ArrayList<>(processes);
    }
}
