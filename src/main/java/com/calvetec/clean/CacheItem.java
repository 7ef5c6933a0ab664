package com.calvetec.clean;

import java.io.File;
import java.util.List;

// A row of the junk list: an app's cache, a kind of temp files, an APK, a big file, or another app's cache folder.
public final class CacheItem {
    private String name;
    private long size;
    private List<File> files;
    private boolean checked;
    private ApkFile apk;
    private AppCache appCache;
    private AppInfoItem appInfo;

    public CacheItem() {
    }

    public CacheItem(AppCache appCache) {
        this.appCache = appCache;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }

    public int getCount() {
        return files == null ? 0 : files.size();
    }

    public String getSizeText() {
        return FileSizeUtil.formatSize(size);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public ApkFile getApk() {
        return apk;
    }

    public void setApkFile(ApkFile apk) {
        this.apk = apk;
    }

    public AppCache getAppCache() {
        return appCache;
    }

    public AppInfoItem getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfoItem appInfo) {
        this.appInfo = appInfo;
    }
}
