package com.welrovan.theme.store;

import android.os.Handler;

/** Runs the detail page's delayed apply steps. */
final class ThemeApplyHandler extends Handler {
    final ThemeApplyActivity activity;

    ThemeApplyHandler(ThemeApplyActivity activity) {
        this.activity = activity;
    }
}
