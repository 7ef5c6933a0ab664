package com.welrovan.sidebar;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.galtanix.util.DialogBuilder;

final class OverlayPermissionListener implements View.OnClickListener {
    final EyeProtectionActivity activity;
    final DialogBuilder dialog;

    OverlayPermissionListener(EyeProtectionActivity activity, DialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
