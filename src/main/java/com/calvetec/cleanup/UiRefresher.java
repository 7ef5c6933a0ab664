/*
 * While the fragment is attached, points the scanning list at groupsCopy, redraws it, shows the
 * summed size of all five static categories, and shows the label of the app most recently grouped.
 */
package com.calvetec.cleanup;

import com.calvetec.battery.R;
import com.calvetec.clean.FileSizeUtil;

final class UiRefresher implements Runnable {
    final CacheCleanFragment owner;
    UiRefresher(CacheCleanFragment fragment) {
        owner = fragment;
    }
    @Override
    public final void run() {
        if (!owner.isAdded()) return;
        owner.groupAdapter.updateData(owner.groupsCopy);
        owner.groupAdapter.notifyDataSetChanged();
        owner.totalSizeView.setText(FileSizeUtil.formatSize(
                owner.cacheSize + owner.tempSize + owner.apkSize + owner.bigFileSize + owner.otherSize));
        owner.statusView.setText(owner.getResources().getString(R.string.ad) + ":"
                + (owner.lastAppLabel != null ? owner.lastAppLabel : ""));
    }
}
