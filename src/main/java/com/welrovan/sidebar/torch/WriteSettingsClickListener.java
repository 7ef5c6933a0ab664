/*
 * Positive button of the write-settings dialog. It opens the system page where this package can be
 * allowed to modify system settings, then dismisses the dialog.
 */
package com.welrovan.sidebar.torch;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galtanix.util.DialogBuilder;

final class WriteSettingsClickListener implements View.OnClickListener {
    final TorchActivity activity;
    final DialogBuilder dialog;

    WriteSettingsClickListener(TorchActivity torchActivity, DialogBuilder dialogBuilder) {
        activity = torchActivity;
        dialog = dialogBuilder;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any failure to start the page, such as no activity handling the action, is swallowed so
        // the dialog still closes.
        try {
            activity.startActivity(intent);
        } catch (Exception ignore) {}
        dialog.dismiss();
    }
}
