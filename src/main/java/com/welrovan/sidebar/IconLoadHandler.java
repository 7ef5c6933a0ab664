/*
 * Loads one app item's icon and label on the looper given to the constructor, which keeps
 * package-manager work off the caller's thread. It then posts an IconLoadedRunnable to the
 * activity's mHandler. Every message must carry an AppInfoItem in obj.
 */
package com.welrovan.sidebar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calvetec.clean.AppInfoItem;

final class IconLoadHandler extends Handler
{

    IconLoadHandler(CleanerActivity cleaneractivity, Looper looper)
    {
        super(looper);
        this.activity = cleaneractivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        AppInfoItem appInfoItem = (AppInfoItem)message.obj;
        appInfoItem.icon = appInfoItem.appInfo.loadIcon(activity.getPackageManager());
        appInfoItem.label = appInfoItem.appInfo.loadLabel(activity.getPackageManager()).toString();
        activity.mHandler.post(new IconLoadedRunnable(this));
    }

    final CleanerActivity activity;
}
