package com.calvetec.clean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;

// An installer package found in storage, with the app it holds where it can be read.
public final class ApkFile {
    private final String path;
    private final long size;
    private String name;
    private Drawable icon;
    private boolean installed;

    public ApkFile(Context context, File file) {
        this.path = file.getPath();
        this.size = file.length();
        this.name = file.getName();
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageArchiveInfo(path, 0);
        } catch (RuntimeException ignored) {
        }
        if (info != null && info.applicationInfo != null) {
            ApplicationInfo app = info.applicationInfo;
            app.sourceDir = path;
            app.publicSourceDir = path;
            this.name = app.loadLabel(pm).toString();
            this.icon = app.loadIcon(pm);
            try {
                pm.getPackageInfo(info.packageName, 0);
                this.installed = true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        } else {
            this.icon = pm.getDefaultActivityIcon();
        }
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getSizeText() {
        return FileSizeUtil.formatSize(size);
    }

    public boolean isInstalled() {
        return installed;
    }
}
