/*
 * Keeps the app chooser's selection in step with one row's check box. Unchecking removes the row's
 * key from the activity's selectedPackages and its position from the adapter's selectedPositions
 * map, and checking adds both. At most five packages may be selected: a sixth check is undone and
 * a toast is shown.
 */
package com.welrovan.sidebar;

import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

final class SelectionChangeListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // The containsKey tests make a check on a position already recorded, or an uncheck on one
        // not recorded, change nothing.
        if(!flag && adapter.selectedPositions.containsKey(((ChooseAppsActivity.AppListAdapter.AppViewHolder)holder).position))
        {
            adapter.activity.selectedPackages.remove(key);
            adapter.selectedPositions.remove(Integer.valueOf(((ChooseAppsActivity.AppListAdapter.AppViewHolder)holder).position));
        } else
        if(flag && !adapter.selectedPositions.containsKey(((ChooseAppsActivity.AppListAdapter.AppViewHolder)holder).position))
            if(adapter.activity.selectedPackages.size() < 5)
            {
                adapter.activity.selectedPackages.add(key);
                adapter.selectedPositions.put(((ChooseAppsActivity.AppListAdapter.AppViewHolder)holder).position, key);
            } else
            {
                ((ChooseAppsActivity.AppListAdapter.AppViewHolder)holder).checkBox.setChecked(false);
                Toast.makeText(adapter.context, "You can select up to 5", Toast.LENGTH_SHORT).show();
                return;
            }
    }

    final RecyclerView.ViewHolder holder;
    final String key;
    final ChooseAppsActivity.AppListAdapter adapter;
    SelectionChangeListener(ChooseAppsActivity.AppListAdapter appAdapter, RecyclerView.ViewHolder viewholder, String s)
    {
        this.adapter = appAdapter;
        this.holder = viewholder;
        this.key = s;
    }
}
