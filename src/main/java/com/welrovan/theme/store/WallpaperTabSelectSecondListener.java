/*
 * Ripple click listener that makes the WallpaperTabActivity select page 1.
 */
package com.welrovan.theme.store;

final class WallpaperTabSelectSecondListener implements RippleView.RippleListener {

    final WallpaperTabActivity activity;

    WallpaperTabSelectSecondListener(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRippleClick() {
        activity.selectPage(1);
    }
}
