package com.welrovan.sidebar;

import android.content.Intent;
import android.view.View;

import com.galtanix.util.DialogBuilder;

// MIUI keeps the overlay permission in its own permission editor.
final class XiaomiPermissionListener implements View.OnClickListener {
    final EyeProtectionActivity activity;
    final boolean[] confirmed;
    final DialogBuilder dialog;

    XiaomiPermissionListener(EyeProtectionActivity activity, boolean[] confirmed, DialogBuilder dialog) {
        this.activity = activity;
        this.confirmed = confirmed;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        confirmed[0] = true;
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", activity.getPackageName());
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
