package com.calvetec.clean;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Process;

import com.calvetec.cleanup.CacheCleanFragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

// Measures the cache of every installed app (as far as the system lets it be read) and can free them all.
public final class AppInfoLoader {
    public volatile boolean running;
    public final ScanTask task = new ScanTask();
    private final PackageManager packageManager;
    private final Context context;
    private ScanListener scanListener;

    public AppInfoLoader(PackageManager packageManager, Context context) {
        this.packageManager = packageManager;
        this.context = context;
    }

    public void setScanListener(ScanListener listener) {
        this.scanListener = listener;
    }

    private long cacheSizeOf(ApplicationInfo app) {
        if (Build.VERSION.SDK_INT < 26) {
            return 0;
        }
        try {
            StorageStatsManager stats = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            StorageStats storageStats = stats.queryStatsForPackage(app.storageUuid, app.packageName, Process.myUserHandle());
            return storageStats.getCacheBytes();
        } catch (Exception e) {
            // no usage access, or the app went away
            return 0;
        }
    }

    // Asks the system to trim the app caches by size bytes (only the system grants this on newer Android).
    public void clearCache(long size) {
        try {
            Method method = packageManager.getClass().getMethod("freeStorageAndNotify", long.class,
                    Class.forName("android.content.pm.IPackageDataObserver"));
            method.invoke(packageManager, size, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (scanListener != null) {
            scanListener.clearCacheGroup();
        }
    }

    public final class ScanTask extends AsyncTask<Void, Void, List<AppInfoItem>> {
        @Override
        protected List<AppInfoItem> doInBackground(Void... params) {
            List<AppInfoItem> items = new ArrayList<>();
            for (ApplicationInfo app : packageManager.getInstalledApplications(0)) {
                if (!running) {
                    break;
                }
                String label = app.loadLabel(packageManager).toString();
                CacheCleanFragment.lastAppLabel = label;
                long size = cacheSizeOf(app);
                if (size > 0) {
                    AppInfoItem item = new AppInfoItem();
                    item.packageName = app.packageName;
                    item.label = label;
                    item.icon = app.loadIcon(packageManager);
                    item.appInfo = app;
                    item.cacheSize = size;
                    items.add(item);
                    CacheCleanFragment.cacheSize += size;
                }
            }
            return items;
        }

        @Override
        protected void onPostExecute(List<AppInfoItem> items) {
            if (scanListener != null) {
                scanListener.onScanResult(items);
            }
        }
    }

    public interface ScanListener {
        void onScanResult(List<AppInfoItem> result);

        void clearCacheGroup();
    }
}
