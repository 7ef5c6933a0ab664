/*
 * Toggles the eye-protection overlay from the fifth tool slot. Each click first picks which
 * overlay controller the adapter uses. On some Xiaomi and Android N builds it then shows a
 * permission dialog and clears adapter.enabled, so the toggle below is skipped for that click.
 * When no dialog intervenes, FeatureState is flipped and the overlay is shown or hidden through
 * the chosen controller, with the icon tinted green for on and white for off.
 */
package com.welrovan.sidebar.adapter;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.galtanix.util.DialogBuilder;
import com.analytics.tracker.ActivityLifecycleTracker;
import com.welrovan.sidebar.R;
import com.welrovan.sidebar.holder.TitleHolder;
import com.welrovan.sidebar.utils.FeatureState;
import com.welrovan.sidebar.utils.SystemBarUtils;
import com.welrovan.sidebar.view.OverlayManager;
import com.welrovan.sidebar.view.ToastOverlayManager;
import rounded.corners.roundcorner.util.MiuiUtils;

final class ToolClickListener implements View.OnClickListener {
    final ToolsAdapter adapter;
    final TitleHolder holder;

    ToolClickListener(ToolsAdapter adapter, TitleHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        ActivityLifecycleTracker.logEvent(adapter.context, "sidebar_click_tools");

        // Xiaomi devices on MIUI 8 below API 25 use ToastOverlayManager, and all others use
        // OverlayManager. useAltController records the choice for hideOverlay and for the branch
        // at the end.
        if (TextUtils.equals("Xiaomi", Build.BRAND)
                && SystemBarUtils.getMiuiVersion() == 8
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            adapter.altLightController = ToastOverlayManager.getInstance(adapter.context);
            adapter.lightController = null;
            adapter.useAltController = true;
        } else {
            adapter.lightController = OverlayManager.getInstance(adapter.context);
            adapter.altLightController = null;
            adapter.useAltController = false;
        }

        if (TextUtils.equals("Xiaomi", Build.BRAND)
                && (SystemBarUtils.getMiuiVersion() > 8 || SystemBarUtils.isAndroidN)
                && !SystemBarUtils.hasNavigationBar(adapter.context)) {

            adapter.enabled = false;
            // A one-element array lets the confirm and dismiss listeners share a mutable flag.
            // Dismissing the dialog while the flag is still false turns the feature off.
            final boolean[] confirmed = new boolean[]{false};
            DialogBuilder dialog = new DialogBuilder(adapter.context);
            dialog.setTitle(R.string.v).setMessage(R.string.I);
            dialog.setPositiveButton(R.string.s, new XiaomiPermissionConfirmListener(adapter, confirmed, dialog));
            dialog.setOnDismissListener(new PermissionDismissListener(adapter, confirmed));
            dialog.show();
        } else {
            // On Android N without overlay permission, the user is asked to grant it before
            // anything is toggled.
            if (SystemBarUtils.isAndroidN && !MiuiUtils.canDrawOverlays(adapter.context)) {
                adapter.enabled = false;
                DialogBuilder dialog = new DialogBuilder(adapter.context);
                dialog.setTitle(R.string.v).setMessage(R.string.F);
                dialog.setPositiveButton(R.string.s, new OverlayPermissionConfirmListener(adapter, dialog))
                        .show();
            }
        }

        if (adapter.enabled) {
            if (FeatureState.isEnabled()) {
                holder.iconView.setColorFilter(Color.WHITE);
                FeatureState.setEnabled(false);
                ToolsAdapter.hideOverlay(adapter);
            } else {
                holder.iconView.setColorFilter(Color.parseColor("#69DF4D"));
                FeatureState.setEnabled(true);

                // Turning on through the alternate controller calls checkSchedule instead of
                // showing the overlay directly.
                if (adapter.useAltController) {
                    adapter.altLightController.checkSchedule();
                } else {
                    adapter.lightController.showOverlay();
                }
            }
        }
    }
}
