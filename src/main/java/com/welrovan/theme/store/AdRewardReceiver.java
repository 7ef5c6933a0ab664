package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The rewarded video was watched: the download goes ahead. */
final class AdRewardReceiver extends BroadcastReceiver {
    final ThemeDownloadActivity activity;

    AdRewardReceiver(ThemeDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onProgressChanged(DownLoadButton.STATE_DOWNLOAD);
    }
}
