package com.welrovan.theme.store;

import com.welrovan.theme.R;

/** Once the detail page is laid out, its like mark shows the like state it keeps. */
final class ThemeApplyUpdateRunnable implements Runnable {
    final ThemeApplyActivity activity;

    ThemeApplyUpdateRunnable(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countView.setText("" + activity.favoriteCount);
        activity.statusIcon.setImageResource(activity.isFavorite ? R.drawable.c : R.drawable.b);
    }
}
