package com.gs8.ad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** The ring has swept: Back closes the popup again. */
final class SweepEndListener extends AnimatorListenerAdapter {
    final ClearAdDialogActivity activity;

    SweepEndListener(ClearAdDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        activity.closable = true;
    }
}
