package com.welrovan.theme.store;

import android.content.DialogInterface;

/** Cancelling the loading dialog before the previews are in leaves the page. */
final class DownloadDismissListener implements DialogInterface.OnDismissListener {
    final ThemeDownloadActivity activity;

    DownloadDismissListener(ThemeDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!activity.previewLoaded) {
            if (activity.previewTask != null) {
                activity.previewTask.cancel(true);
            }
            activity.finish();
        }
    }
}
