/*
 * Switches the store's tab host when a radio button is checked: three button ids select the THEME,
 * WALLPAPER or MINE tab, and the first two also set the toolbar title.
 */
package com.welrovan.theme.store;

import android.widget.RadioGroup;

import com.welrovan.theme.R;

final class TabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    final KKStoreTabHostActivity.LoadTabsTask controller;

    TabCheckedChangeListener(KKStoreTabHostActivity.LoadTabsTask controller) {
        this.controller = controller;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.ak) {
            controller.activity.toolbar.setTitle(R.string.o);
            controller.activity.tabHost.setCurrentTabByTag("THEME");
        } else if (checkedId == R.id.aA) {
            controller.activity.toolbar.setTitle(R.string.t);
            controller.activity.tabHost.setCurrentTabByTag("WALLPAPER");
        } else if (checkedId == R.id.E) {
            // The toolbar title is left unchanged for MINE, and any other id changes nothing.
            controller.activity.tabHost.setCurrentTabByTag("MINE");
        }
    }
}
