package com.gs8.launcher.util;

import android.app.AlertDialog;

import com.gs8.launcher.Launcher;
import com.gs8.launcher.setting.LauncherPrefs;
import com.welrovan.s8.galaxys.launcher.R;

public class UIUtils {

    // Tells that the desktop is locked against changes and offers to unlock it; one dialog at a time.
    public static void showDesktopLockDialog(final Launcher launcher, boolean alreadyOpen) {
        if (alreadyOpen) {
            return;
        }
        launcher.isAlreadyOpenLockDialog = true;
        new AlertDialog.Builder(launcher)
                .setTitle(R.string.desktop_locked_title)
                .setMessage(R.string.desktop_locked_message)
                .setPositiveButton(R.string.desktop_unlock,
                        (dialog, which) -> LauncherPrefs.putBoolean("ui_desktop_lock_desktop", false))
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> launcher.isAlreadyOpenLockDialog = false)
                .show();
    }
}
