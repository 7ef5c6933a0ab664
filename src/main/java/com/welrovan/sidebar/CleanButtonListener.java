/*
 * Handles the clean button by walking the activity's app list and calling uninstallAPK for each
 * item marked selected. One click may therefore start several uninstalls, in list order. If no
 * item is selected, a short toast with R.string.y is shown instead.
 */
package com.welrovan.sidebar;

import android.view.View;
import android.widget.Toast;

import com.calvetec.clean.AppInfoItem;

import java.util.Iterator;
import java.util.List;

final class CleanButtonListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        boolean flag = false;
        List list = activity.mAppsListItem;
        Iterator iterator = list.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            AppInfoItem appInfoItem = (AppInfoItem)iterator.next();
            if(appInfoItem.isSelected())
            {
                flag = true;
                StringBuilder stringBuilder = new StringBuilder("正在清理");
                stringBuilder.append(appInfoItem.label);
                activity.uninstallAPK(appInfoItem.packageName);
            }
        } while(true);
        // flag turns true at the first selected item, so an empty list also ends up showing the
        // toast.
        if(!flag)
            Toast.makeText(activity, R.string.y, Toast.LENGTH_SHORT).show();
    }

    final CleanerActivity activity;
    CleanButtonListener(CleanerActivity cleaneractivity)
    {
        this.activity = cleaneractivity;
    }
}
