package com.welrovan.theme.store;

final class WallpaperTabClickListener implements RippleView.RippleListener {
    final MineTabActivity activity;

    WallpaperTabClickListener(MineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRippleClick() {
        activity.selectPage(2);
    }
}
