/*
 * Runs on a background thread at each home resume and shrinks the stored bonus minutes. Once the
 * clean_time interval check passes, the clean bonus drops by the number of packages installed
 * beyond clean_app_size, floored at 0. So 20 minutes with 45 installed against 40 stored leaves
 * 15, while 25 new packages leaves 0. The boost bonus resets to 0 once the advanced_time check
 * passes. Any exception is printed and skips the remaining steps.
 */
package com.calvetec.cleanup;

import com.calvetec.data.PrefsStore;
import com.calvetec.util.AppUtils;

final class LifetimeTask implements Runnable {
    final BatteryHomeFragment owner;

    LifetimeTask(BatteryHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            int cleanLifetime = PrefsStore.getInt("add_clean_lifetime", 0);

            if (cleanLifetime != 0) {
                int installedPkgCount = AppUtils.getInstalledPackages(this.owner.activity).size();
                int pkgDiff = installedPkgCount - PrefsStore.getInt("clean_app_size", 0);
                boolean periodElapsed = AppUtils.hasIntervalPassed("clean_time", 2);

                if (pkgDiff > 0 && periodElapsed) {
                    int newLifetime = cleanLifetime - pkgDiff;

                    if (newLifetime >= 0) {
                        PrefsStore.putInt("add_clean_lifetime", newLifetime);
                    } else {
                        PrefsStore.putInt("add_clean_lifetime", 0);
                    }
                }
            }

            int boostLifetime = PrefsStore.getInt("add_advanced_time", 0);

            if (boostLifetime != 0) {
                boolean elapsed = AppUtils.hasIntervalPassed("advanced_time", 3);

                if (elapsed) {
                    PrefsStore.putInt("add_advanced_time", 0);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
