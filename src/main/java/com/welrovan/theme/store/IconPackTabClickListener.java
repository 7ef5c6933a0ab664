package com.welrovan.theme.store;

final class IconPackTabClickListener implements RippleView.RippleListener {
    final MineTabActivity activity;

    IconPackTabClickListener(MineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRippleClick() {
        activity.selectPage(1);
    }
}
