package com.calvetec.cleanup;

import com.calvetec.battery.R;
import com.calvetec.clean.FileSizeUtil;

// Shows the size selected for cleaning, and while cleaning the file just deleted.
final class ListRefresher implements Runnable {
    final CacheCleanFragment owner;

    ListRefresher(CacheCleanFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!owner.isAdded()) return;
        owner.totalSizeView.setText(FileSizeUtil.formatSize(CacheCleanFragment.freedSize));
        if (owner.cleaning && CacheCleanFragment.lastDeletedName != null) {
            owner.loadingView.setText(CacheCleanFragment.lastDeletedName);
        } else {
            owner.loadingView.setText(owner.getResources().getString(R.string.ag));
        }
    }
}
