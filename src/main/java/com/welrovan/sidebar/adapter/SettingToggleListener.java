/*
 * Toggles one sidebar setting when a row of the settings list is tapped; the row index chooses
 * which boolean in the "sidebar_pref" MMKV store flips. Rows 0 to 2 flip display flags that
 * default to true, and row 3 controls news loading, which may first need storage permission. After
 * the write, the row's title and icon are restyled and the whole list is rebound.
 */
package com.welrovan.sidebar.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SidebarContainerView;
import com.tencent.mmkv.MMKV;

final class SettingToggleListener implements View.OnClickListener {
    final ToolListAdapter adapter;
    final int position;
    final ToolListAdapter.ToolViewHolder holder;

    SettingToggleListener(ToolListAdapter adapter, int position, ToolListAdapter.ToolViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        int position = this.position;
        boolean isOn = false;
        SharedPreferences.Editor p;
        // Example for row 0 with no saved value: the read yields true, so false is committed and
        // isOn stays true. Rows 1 and 2 work the same way with their own keys.
        if (position == 0) {
            adapter.prefs = MMKV.mmkvWithID("sidebar_pref");
            isOn = adapter.prefs.getBoolean("showMemoryClean", true);
            if (!isOn) {
                p = adapter.prefs.edit().putBoolean("showMemoryClean", true);
            } else {
                p = adapter.prefs.edit().putBoolean("showMemoryClean", false);
            }
            p.commit();
        } else if (position == 1) {
            adapter.prefs = MMKV.mmkvWithID("sidebar_pref");
            isOn = adapter.prefs.getBoolean("showBatteryManage", true);
            if (!isOn) {
                p = adapter.prefs.edit().putBoolean("showBatteryManage", true);
            } else {
                p = adapter.prefs.edit().putBoolean("showBatteryManage", false);
            }
            p.commit();
        } else if (position == 2) {
            adapter.prefs = MMKV.mmkvWithID("sidebar_pref");
            isOn = adapter.prefs.getBoolean("showStorageManage", true);
            if (!isOn) {
                p = adapter.prefs.edit().putBoolean("showStorageManage", true);
            } else {
                p = adapter.prefs.edit().putBoolean("showStorageManage", false);
            }
            p.commit();
        } else if (position == 3) {

            // The news default comes from SidebarContainerView.loadNewsDefault rather than true.
            // Switching news off is written directly, while switching it on may be deferred.
            adapter.prefs = MMKV.mmkvWithID("sidebar_pref");
            isOn = adapter.prefs.getBoolean("load_news", SidebarContainerView.loadNewsDefault);
            if (isOn) {
                p = adapter.prefs.edit().putBoolean("load_news", false);
                p.commit();
            } else {
                // Enabling news needs storage access on Android M and later
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !ToolListAdapter.hasStoragePermission(adapter)) {
                    // The cast requires the adapter's context to be an Activity. While permission
                    // is missing, the preference is left unchanged here and the dialog's
                    // StoragePermissionClickListener takes over.
                    Activity activity = (Activity) adapter.context;
                    if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                            activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        new AlertDialog.Builder(activity)
                                .setMessage("Please allow permission to read sdcard to obtain news!")
                                .setCancelable(false)
                                .setPositiveButton(R.string.s, new StoragePermissionClickListener(this, activity))
                                .show();
                    }
                } else {
                    p = adapter.prefs.edit().putBoolean("load_news", true);
                    p.commit();
                }

            }
        }
        // applyItemStyle receives the state read before the toggle, or false for rows past 3,
        // where nothing is written. notifyDataSetChanged then rebinds every row from the stored
        // values.
        adapter.applyItemStyle(isOn, holder.title, holder.icon);
        adapter.notifyDataSetChanged();
    }
}
