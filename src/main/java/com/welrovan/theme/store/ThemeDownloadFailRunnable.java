package com.welrovan.theme.store;

import android.widget.Toast;

/** The previews of the download page did not come in time. */
final class ThemeDownloadFailRunnable implements Runnable {
    final ThemeDownloadActivity activity;

    ThemeDownloadFailRunnable(ThemeDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.previewLoaded || activity.isFinishing()) {
            return;
        }
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        Toast.makeText(activity, "Ooops! Time Out,try agian please!", Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
