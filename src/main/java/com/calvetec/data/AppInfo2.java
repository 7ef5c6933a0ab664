package com.calvetec.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

// An app as the battery screens list it; the cooler adds its CPU share from "top".
public final class AppInfo2 {
    public Drawable icon;
    public String label;
    public String packageName;
    public float cpuUsage;
    public String cpuText;

    public AppInfo2() {
    }

    public AppInfo2(Context context, ApplicationInfo appInfo, String cpu) {
        PackageManager pm = context.getPackageManager();
        this.label = appInfo.loadLabel(pm).toString();
        this.icon = appInfo.loadIcon(pm);
        this.packageName = appInfo.packageName;
        this.cpuText = cpu;
        try {
            this.cpuUsage = Float.parseFloat(cpu.replace("%", "").trim());
        } catch (NumberFormatException e) {
            this.cpuUsage = 0.0f;
        }
    }
}
