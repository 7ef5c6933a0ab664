/*
 * Mirrors a switch's checked state into the settings activity's initialEnabled field and saves it
 * in the default MMKV store under SIDEBAR_PREF_KEY, so the choice is kept across restarts.
 */
package com.welrovan.sidebar;

import android.widget.CompoundButton;

import com.tencent.mmkv.MMKV;

final class ActivityCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final SiderBarConfigActivity activity;
    ActivityCheckListener(SiderBarConfigActivity sidebarConfigActivity)
    {
        this.activity = sidebarConfigActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton use_sidebar, boolean enable)
    {
        this.activity.initialEnabled = enable;
        MMKV.defaultMMKV().putBoolean(SiderBarConfigActivity.SIDEBAR_PREF_KEY, enable);
    }
}
