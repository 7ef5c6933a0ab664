/*
 * button handler that only dismisses its dialog; onClick does not use the fragment reference
 */
package com.calvetec.cleanup;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final Dialog dialog;
    final BatteryFragment fragment;

    DismissClickListener(BatteryFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
