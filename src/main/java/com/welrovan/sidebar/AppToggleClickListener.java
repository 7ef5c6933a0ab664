/*
 * Flips one cleaner item's selected flag on click and asks the adapter to redraw, so the rows show
 * the new state.
 */
package com.welrovan.sidebar;

import android.view.View;

import com.calvetec.clean.AppInfoItem;

final class AppToggleClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        AppInfoItem appinfoitem = item;
        appinfoitem.setSelected(!appinfoitem.isSelected());
        // Without this refresh the row would keep showing the old selection.
        adapter.notifyDataSetChanged();
    }

    final CleanerActivity.AppListAdapter adapter;
    final AppInfoItem item;
    AppToggleClickListener(CleanerActivity.AppListAdapter applistadapter, AppInfoItem appinfoitem)
    {
        this.adapter = applistadapter;
        this.item = appinfoitem;
    }
}
