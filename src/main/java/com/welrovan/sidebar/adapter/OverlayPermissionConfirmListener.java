package com.welrovan.sidebar.adapter;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.galtanix.util.DialogBuilder;

// Opens the overlay permission screen; once there the tool answers again.
final class OverlayPermissionConfirmListener implements View.OnClickListener {
    final ToolsAdapter adapter;
    final DialogBuilder dialog;

    OverlayPermissionConfirmListener(ToolsAdapter adapter, DialogBuilder dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        adapter.enabled = true;
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + adapter.context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
