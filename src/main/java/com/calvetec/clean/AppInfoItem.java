package com.calvetec.clean;

import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

// An installed app with its sizes: the junk cleaner's app caches and the sidebar's app manager.
public final class AppInfoItem {
    public String packageName;
    public String label;
    public Drawable icon;
    public ApplicationInfo appInfo;
    public ResolveInfo resolveInfo;
    public long codeSize;
    public long dataSize;
    public long cacheSize;
    public long appSize;
    public int userApp;
    // The install time, by which the list sorts newest first.
    public Long sortField;
    private boolean selected;

    public void setInstallTime(long time) {
        this.sortField = time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isChecked() {
        return selected;
    }
}
