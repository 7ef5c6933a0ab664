package com.gs8.ad;

import android.view.View;

/** A tap on the popup around its ad closes it. */
final class BlankClickListener implements View.OnClickListener {
    final ClearAdDialogActivity activity;

    BlankClickListener(ClearAdDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
