package com.welrovan.theme.store;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The THEME tab asks for the storage permission; the store's host activity requests it. */
final class StorageRequestReceiver extends BroadcastReceiver {
    final KKStoreTabHostActivity activity;

    StorageRequestReceiver(KKStoreTabHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
    }
}
