/*
 * Applies the icon pack at one list position of a MineIconPackView. It sends a broadcast that only
 * this app's own package receives, then moves the applied flag from the previously current item to
 * the chosen one. It reads and writes the view's items, currentPackage and positionByPackage.
 */
package com.welrovan.theme.store;

import android.content.Intent;

import com.galtanix.util.EventTracker;
import com.welrovan.theme.store.model.ThemeInfo;

final class ApplyIconPackRunnable implements Runnable {

    final MineIconPackView view;
    final int position;

    ApplyIconPackRunnable(MineIconPackView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        ThemeInfo t = (ThemeInfo) view.items.get(position);
        try {
            // A null currentPackage is only logged: the block below is then skipped, so nothing is
            // broadcast or flagged.
            if (null == view.currentPackage) {
                EventTracker.trackEventWithType(view.context, "ThemeStore", "applyTheme_mApplyThemePkg_is_null");
            }
            if (null != view.currentPackage) {
                // Choosing the pack that is already current sends no broadcast, but the flags
                // below are still reset and set again.
                if (!view.currentPackage.equals(t.packageName)) {

                    String themePkgName = t.name;
                    Intent applyThemeBI = new Intent(view.context.getPackageName() + ".ACTION_APPLY_THEME");
                    applyThemeBI.putExtra("EXTRA_THEME_FILE_NAME", themePkgName);
                    applyThemeBI.putExtra("EXTRA_THEME_PKG", t.packageName);
                    applyThemeBI.putExtra("EXTRA_THEME_NAME", t.name);
                    applyThemeBI.setPackage(view.context.getPackageName());
                    view.context.sendBroadcast(applyThemeBI);
                }
                // Falls back to index 1 when the current package has no recorded position.
                int pos = (view.positionByPackage.get(view.currentPackage) == null) ? 1 : view.positionByPackage.get(view.currentPackage);
                ThemeInfo v = (ThemeInfo) view.items.get(pos);
                v.applied = false;
                view.currentPackage = t.packageName;
                t.applied = true;
            }
        } catch (Exception ex) {
            EventTracker.trackEventWithType(view.context, "ThemeStore", "applyTheme_run_ex");
        }
        // Placed after the try, so the progress is dismissed and the list refreshed even when an
        // exception was caught.
        view.dismissProgressAndRefresh();
    }
}
