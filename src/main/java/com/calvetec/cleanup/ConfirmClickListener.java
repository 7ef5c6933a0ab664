/*
 * confirm button of a BatteryFragment dialog. It has the fragment open the selected app's
 * settings, then dismisses the dialog
 */
package com.calvetec.cleanup;

import android.app.Dialog;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final Dialog dialog;
    final BatteryFragment fragment;

    ConfirmClickListener(BatteryFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        BatteryFragment.openSelectedAppSettings(this.fragment);
        this.dialog.dismiss();
    }
}
