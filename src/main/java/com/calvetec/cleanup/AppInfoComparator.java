package com.calvetec.cleanup;

import com.calvetec.clean.AppInfoItem;

import java.util.Comparator;

// Biggest app cache first.
final class AppInfoComparator implements Comparator<AppInfoItem> {
    final CacheCleanFragment owner;

    AppInfoComparator(CacheCleanFragment owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(AppInfoItem first, AppInfoItem second) {
        return Long.compare(second.cacheSize, first.cacheSize);
    }
}
