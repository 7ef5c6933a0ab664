/*
 * Receives per-package size results and copies the data, cache and code sizes into every list item
 * mapped to that package. It also counts completions under the activity's lock. Once the count
 * reaches the number of pending apps, it sends a message with what set to 1 to myHandler and
 * resets index.
 */
package com.welrovan.sidebar;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Message;
import android.os.RemoteException;

import com.calvetec.clean.AppInfoItem;

import java.util.List;

final class StatsObserver
    extends IPackageStatsObserver.Stub
{

    StatsObserver(CleanerActivity cleaneractivity, List list)
    {
        this.activity = cleaneractivity;
        this.pendingApps = list;
    }

    @Override
    public final void onGetStatsCompleted(PackageStats packagestats, boolean flag)
        throws RemoteException
    {
        // A failed stats call returns here before any sizes are copied or the count is raised.
        if(!flag)
            return;
        for(AppInfoItem appInfoItem : activity.mAppsMapItem.get(packagestats.packageName))
        {
            appInfoItem.dataSize = packagestats.dataSize;
            appInfoItem.cacheSize = packagestats.cacheSize;
            appInfoItem.codeSize = packagestats.codeSize;
        }

        // index grows by one per result and wraps to 0 once it has reached the pending list size.
        if(CleanerActivity.index >= pendingApps.size())
            CleanerActivity.index = 0;
        else
            CleanerActivity.index = 1 + CleanerActivity.index;
        // The lock serializes updates to count, since these callbacks can arrive on different
        // threads.
        activity.lock.lock();
        try
        {
            activity.count = activity.count + 1;
            // all packages have reported their sizes
            if(activity.count >= pendingApps.size())
            {
                Message message = activity.myHandler.obtainMessage();
                message.what = 1;
                activity.myHandler.sendMessage(message);
                CleanerActivity.index = 0;
            }
        }
        catch(Exception _ex) { }
        activity.lock.unlock();
    }

    final CleanerActivity activity;
    final List pendingApps;
}
