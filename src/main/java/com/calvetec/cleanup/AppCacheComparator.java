package com.calvetec.cleanup;

import com.calvetec.clean.AppCache;

import java.util.Comparator;

// Biggest cache folder first.
final class AppCacheComparator implements Comparator<AppCache> {
    final CacheCleanFragment owner;

    AppCacheComparator(CacheCleanFragment owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(AppCache first, AppCache second) {
        return Long.compare(second.getSize(), first.getSize());
    }
}
