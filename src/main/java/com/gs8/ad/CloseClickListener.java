package com.gs8.ad;

import android.view.View;

/** The popup's close button. */
final class CloseClickListener implements View.OnClickListener {
    final ClearAdDialogActivity activity;

    CloseClickListener(ClearAdDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
