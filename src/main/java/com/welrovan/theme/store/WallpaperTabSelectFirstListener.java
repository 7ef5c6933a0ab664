/*
 * Ripple click listener that makes the WallpaperTabActivity select page 0.
 */
package com.welrovan.theme.store;

final class WallpaperTabSelectFirstListener implements RippleView.RippleListener {

    final WallpaperTabActivity activity;

    WallpaperTabSelectFirstListener(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRippleClick() {
        activity.selectPage(0);
    }
}
