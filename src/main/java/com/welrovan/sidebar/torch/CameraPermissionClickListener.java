/*
 * Positive button of the camera permission dialog. It requests the camera permission with request
 * code 1001, which is passed on to TorchActivity.onRequestPermissionsResult, then dismisses the
 * dialog.
 */
package com.welrovan.sidebar.torch;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.galtanix.util.DialogBuilder;

final class CameraPermissionClickListener implements View.OnClickListener {
    final TorchActivity activity;
    final DialogBuilder dialog;

    CameraPermissionClickListener(TorchActivity activity, DialogBuilder dialogBuilder) {
        this.activity = activity;
        dialog = dialogBuilder;
    }

    @Override
    public final void onClick(View view) {
        ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.CAMERA}, 1001);
        dialog.dismiss();
    }
}
