/*
 * Click listener that dismisses the DialogBuilder it holds; addCancelButton attaches it to the
 * cancel button.
 */
package com.galtanix.util;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final DialogBuilder dialog;

    CancelClickListener(DialogBuilder dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
