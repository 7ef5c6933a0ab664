package com.calvetec.clean;

import java.io.File;

// A known cache folder of an installed app (from CacheDatabase); path is under the external storage.
public final class AppCache {
    private final String appName;
    private final String packageName;
    private final String path;
    private final long size;

    public AppCache(String appName, String packageName, String path, long size) {
        this.appName = appName;
        this.packageName = packageName;
        this.path = path;
        this.size = size;
    }

    // The folder's own name.
    public String getName() {
        return new File(path).getName();
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}
