/*
 * Opens the system app-details settings screen for one cleaner list item when its view is touched.
 * The adapter supplies the activity that starts the intent, and the item supplies the package name
 * for the intent's package URI.
 */
package com.welrovan.sidebar;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.calvetec.clean.AppInfoItem;

final class AppInfoTouchListener
    implements android.view.View.OnTouchListener
{

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Only ACTION_DOWN (0) acts. Any other action returns false, so that part of the gesture
        // is not consumed here.
        if(motionevent.getAction() != 0)
            return false;
        try
        {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", item.packageName, null));
            adapter.activity.startActivity(intent);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return true;
    }

    final AppInfoItem item;
    final CleanerActivity.AppListAdapter adapter;
    AppInfoTouchListener(CleanerActivity.AppListAdapter applistadapter, AppInfoItem appinfoitem)
    {
        this.adapter = applistadapter;
        this.item = appinfoitem;
    }
}
