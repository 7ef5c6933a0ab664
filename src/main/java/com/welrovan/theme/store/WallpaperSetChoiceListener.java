/*
 * Turns the entry chosen in a dialog into a wallpaper target type and starts an ApplyWallpaperTask
 * for the activity.
 */
package com.welrovan.theme.store;

import android.content.DialogInterface;
import android.os.AsyncTask;

final class WallpaperSetChoiceListener implements DialogInterface.OnClickListener {

    final WallpaperSetActivity activity;

    WallpaperSetChoiceListener(WallpaperSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        // Map the chosen entry to the wallpaper target type (1, 2 or 3)
        int type;
        switch (index) {
            case 0:
                type = 1;
                break;
            case 1:
                type = 2;
                break;
            // Any index other than 0 or 1 gives type 3.
            default:
                type = 3;
                break;
        }
        // THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of queuing it
        // behind them on the default serial executor.
        activity.new ApplyWallpaperTask(activity, type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
