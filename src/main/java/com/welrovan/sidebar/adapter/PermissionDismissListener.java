/*
 * Runs when the Xiaomi permission dialog from ToolClickListener closes. Unless the shared
 * one-element flag was set to true before dismissal, eye protection is switched off in
 * FeatureState and on the adapter.
 */
package com.welrovan.sidebar.adapter;

import android.content.DialogInterface;

import com.welrovan.sidebar.utils.FeatureState;

final class PermissionDismissListener implements DialogInterface.OnDismissListener {
    final ToolsAdapter adapter;
    final boolean[] confirmed;

    PermissionDismissListener(ToolsAdapter adapter, boolean[] confirmed) {
        this.adapter = adapter;
        this.confirmed = confirmed;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (!confirmed[0]) {
            FeatureState.setEnabled(false);
            adapter.enabled = false;
            // hideOverlay relies on the controller that ToolClickListener already chose on this
            // click.
            ToolsAdapter.hideOverlay(adapter);
        }
    }
}
