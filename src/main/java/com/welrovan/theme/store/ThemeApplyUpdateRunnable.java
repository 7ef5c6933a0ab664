package com.welrovan.theme.store;

/** After the first layout of the detail page, later layouts fit the preview to the window. */
final class ThemeApplyUpdateRunnable implements Runnable {
    final ThemeApplyActivity activity;

    ThemeApplyUpdateRunnable(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.wallpaperApplied = true;
    }
}
