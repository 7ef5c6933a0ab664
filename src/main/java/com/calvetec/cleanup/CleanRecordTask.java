/*
 * Runs on a background thread after message 1 and stops the scanned apps through AppUtils. It then
 * sets scanDone so row removal can begin. Finally it sets cleanedCount to |apps.size − stored
 * clean_app_size| and stores the current installed count; 52 scanned against 40 stored gives 12.
 */
package com.calvetec.cleanup;

import android.content.Context;

import com.calvetec.data.PrefsStore;
import com.calvetec.util.AppUtils;

import java.util.List;

final class CleanRecordTask implements Runnable {
    final AppScanFragment.ScanHandler handler;

    CleanRecordTask(AppScanFragment.ScanHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        AppUtils.stopApps((Context)this.handler.owner.activity, this.handler.owner.apps);
        this.handler.owner.scanDone = true;
        List<String> pkgNames = AppUtils.getInstalledPackages((Context)this.handler.owner.activity);

        if (pkgNames != null && pkgNames.size() > 0) {
            this.handler.owner.cleanedCount = Math.abs(this.handler.owner.apps.size() - PrefsStore.getInt("clean_app_size", 0));
            PrefsStore.putInt("clean_app_size", pkgNames.size());
        }
    }
}
