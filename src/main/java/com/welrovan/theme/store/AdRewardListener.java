package com.welrovan.theme.store;

import com.jalriza.RewardVideoPanel;

/** When the reward panel goes away, the page shows its loading dialog until the previews are in. */
final class AdRewardListener implements RewardVideoPanel.PanelVisibilityListener {
    final ThemeDownloadActivity activity;

    AdRewardListener(ThemeDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(boolean hide) {
        if (hide && !activity.previewLoaded) {
            activity.showProgressDialog();
        }
    }
}
