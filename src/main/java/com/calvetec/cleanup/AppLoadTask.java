/*
 * background job that reloads the fragment's allApps from the package names AppUtils returns,
 * resolving each one through the PackageManager. It then splits the fragment's lifetime total into
 * per-index appTimes. If any app loaded, lifetime becomes the sum of appTimes and message 1 goes
 * to uiHandler; otherwise EmptyListUpdater is posted to the UI thread
 */
package com.calvetec.cleanup;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.calvetec.data.AppInfo2;
import com.calvetec.util.AppUtils;

import java.util.List;

final class AppLoadTask implements Runnable {
    final BatteryFragment fragment;

    AppLoadTask(BatteryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (this.fragment.allApps != null && this.fragment.allApps.size() > 0) {
            // clearing first keeps repeated runs from appending the same apps again
            this.fragment.allApps.clear();
        }
        List<String> whitelist = AppUtils.getPackageNames(this.fragment.activity);
        PackageManager pm = this.fragment.activity.getPackageManager();
        for (int index = 0; index < whitelist.size(); index++) {
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(whitelist.get(index), 0);
                AppInfo2 app = new AppInfo2();
                app.label = appInfo.loadLabel(pm).toString();
                app.icon = appInfo.loadIcon(pm);
                app.packageName = appInfo.packageName;
                this.fragment.allApps.add(app);
            } catch (PackageManager.NameNotFoundException notFound) {
                notFound.printStackTrace();
            }
        }
        if (this.fragment.allApps.size() > 0) {
            // for example lifetime 10 over 4 apps gives base 2 and remainder 2, so indexes 0 and 1
            // get 3 and indexes 2 and 3 get 2, which sums to 10
            int base = this.fragment.lifetime / this.fragment.allApps.size();
            int remainder = this.fragment.lifetime % this.fragment.allApps.size();
            // at battery level 0 to 5 every app gets 1, whatever the lifetime
            if (this.fragment.batteryLevel >= 0 && this.fragment.batteryLevel <= 5) {
                for (int index = 0; index < this.fragment.allApps.size(); index++) {
                    this.fragment.checkedStates.put(index, true);
                    this.fragment.appTimes.put(index, 1);
                }
            } else {
                // share the total between the apps; the first ones take the remainder
                for (int index = 0; index < this.fragment.allApps.size(); index++) {
                    this.fragment.checkedStates.put(index, true);
                    // base is used only with more than three apps. With three or fewer, lifetime 5
                    // over 3 apps gives remainder 2, so the times are 2, 2 and 1
                    if (this.fragment.allApps.size() > 3) {
                        if (index >= remainder) {
                            if (base > 0) {
                                this.fragment.appTimes.put(index, base);
                            } else {
                                this.fragment.appTimes.put(index, 1);
                            }
                        } else {
                            this.fragment.appTimes.put(index, base + 1);
                        }
                    } else if (index >= remainder) {
                        this.fragment.appTimes.put(index, 1);
                    } else {
                        this.fragment.appTimes.put(index, 2);
                    }
                }
            }
            // recomputing from the assigned times keeps lifetime equal to their sum, which the
            // minimum of 1 per app can push above the starting value
            this.fragment.lifetime = 0;
            for (int index = 0; index < this.fragment.appTimes.size(); index++) {
                this.fragment.lifetime = this.fragment.lifetime + ((Integer) this.fragment.appTimes.get(index)).intValue();
            }
            Message message = this.fragment.uiHandler.obtainMessage();
            message.what = 1;
            this.fragment.uiHandler.sendMessage(message);
            return;
        }
        if (this.fragment.allApps.size() == 0) {
            this.fragment.activity.runOnUiThread(new EmptyListUpdater(this));
        }
    }
}
