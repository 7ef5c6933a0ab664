package com.welrovan.sidebar.adapter;

import android.content.Intent;
import android.view.View;

import com.galtanix.util.DialogBuilder;

// MIUI keeps the overlay permission in its own permission editor; once there the tool answers again.
final class XiaomiPermissionConfirmListener implements View.OnClickListener {
    final ToolsAdapter adapter;
    final boolean[] confirmed;
    final DialogBuilder dialog;

    XiaomiPermissionConfirmListener(ToolsAdapter adapter, boolean[] confirmed, DialogBuilder dialog) {
        this.adapter = adapter;
        this.confirmed = confirmed;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        confirmed[0] = true;
        adapter.enabled = true;
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", adapter.context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
