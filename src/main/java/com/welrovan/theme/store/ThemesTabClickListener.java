package com.welrovan.theme.store;

final class ThemesTabClickListener implements RippleView.RippleListener {
    final MineTabActivity activity;

    ThemesTabClickListener(MineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRippleClick() {
        activity.selectPage(0);
    }
}
