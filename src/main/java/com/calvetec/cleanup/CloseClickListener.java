/*
 * close button of ModeInfoDialog; it dismisses the dialog without applying or storing anything
 */
package com.calvetec.cleanup;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final ModeInfoDialog infoDialog;

    CloseClickListener(ModeInfoDialog dialog) {
        this.infoDialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.infoDialog.getDialog().dismiss();
    }
}
