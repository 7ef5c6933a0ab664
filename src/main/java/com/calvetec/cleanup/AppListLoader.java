/*
 * Runs on a worker thread: it turns recent package names into entries with label, icon and package
 * name, adds them to the fragment's usedApps, then has the fragment's handler process message 1
 * after a delay.
 */
package com.calvetec.cleanup;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.calvetec.data.AppInfo2;
import com.calvetec.util.AppUtils;

import java.util.List;

final class AppListLoader implements Runnable {
    final CoolerFragment fragment;

    AppListLoader(CoolerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        List<String> apps = AppUtils.getRecentPackages(fragment.activity);
        PackageManager pm = fragment.activity.getPackageManager();

        for (int i = 0; i < apps.size(); i++) {
            // Caps the list at four apps, indices 0 to 3; a package that throws
            // NameNotFoundException is skipped but still uses up one of the four slots.
            if (i > 3) {
                break;
            }

            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(apps.get(i), 0);
                AppInfo2 app = new AppInfo2();
                app.label = String.valueOf(appInfo.loadLabel(pm));
                app.icon = appInfo.loadIcon(pm);
                app.packageName = appInfo.packageName;
                fragment.usedApps.add(app);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Message 1 arrives 3300 ms later even when no app was added, and the handler then shows
        // the CardFragment instead of a list.
        Message message = fragment.handler.obtainMessage();
        message.what = 1;
        fragment.handler.sendMessageDelayed(message, 3300L);
    }
}
