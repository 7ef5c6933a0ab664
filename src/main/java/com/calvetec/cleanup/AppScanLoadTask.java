/*
 * Runs on a background thread and turns each installed package name into an AppInfo2 with its icon
 * and package name, appended to the fragment's shared apps list. Packages whose lookup or icon
 * load throws are skipped. Message 1 reaches the fragment's handler only if at least one entry was
 * added. With a null or empty package list nothing is sent, so no clean can start.
 */
package com.calvetec.cleanup;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.calvetec.data.AppInfo2;
import com.calvetec.util.AppUtils;

import java.util.List;

final class AppScanLoadTask implements Runnable {
    final AppScanFragment owner;

    AppScanLoadTask(AppScanFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {

        List<String> pkgNames = AppUtils.getInstalledPackages((Context) this.owner.activity);

        if (pkgNames != null && pkgNames.size() > 0) {
            PackageManager pkgManager = this.owner.activity.getPackageManager();
            int n = 0;

            while (n < pkgNames.size()) {
                String pkgName = pkgNames.get(n);

                try {
                    ApplicationInfo appInfo = pkgManager.getApplicationInfo(pkgName, 0);
                    AppInfo2 info = new AppInfo2();
                    info.icon = appInfo.loadIcon(pkgManager);
                    info.packageName = appInfo.packageName;
                    this.owner.apps.add(info);
                } catch (Exception exception) {
                }

                ++n;
            }

            if (this.owner.apps.size() > 0) {
                Message msg  = this.owner.handler.obtainMessage();
                msg.what = 1;
                this.owner.handler.sendMessage(msg);
            }
        }
    }
}
