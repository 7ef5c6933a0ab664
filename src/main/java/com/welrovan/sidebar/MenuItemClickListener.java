/*
 * Re-sorts the cleaner's app list by name, code size or install date, depending on the toolbar
 * item picked, and then refreshes the list adapter.
 */
package com.welrovan.sidebar;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

final class MenuItemClickListener
    implements Toolbar.OnMenuItemClickListener
{

    @Override
    public final boolean onMenuItemClick(MenuItem menuitem)
    {
        if(menuitem.getItemId() == R.id.b)
            activity.sortByName(activity.mAppsListItem);
        else
        if(menuitem.getItemId() == R.id.c)
            activity.sortByCodeSize(activity.mAppsListItem);
        else
        if(menuitem.getItemId() == R.id.a)
            activity.sortByInstallDate(activity.mAppsListItem);
        // Any other item id still refreshes the list and returns true, but leaves the order as it
        // was.
        activity.mInstallAdapter.notifyDataSetChanged();
        return true;
    }

    final CleanerActivity activity;
    MenuItemClickListener(CleanerActivity cleaneractivity)
    {
        this.activity = cleaneractivity;
    }
}
