package com.welrovan.sidebar.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

// Asks for the storage permissions that the news cache needs (request 123: SiderBarConfigActivity
// switches news on when they are granted).
final class StoragePermissionClickListener implements DialogInterface.OnClickListener {
    final SettingToggleListener listener;
    final Activity activity;

    StoragePermissionClickListener(SettingToggleListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
    }
}
