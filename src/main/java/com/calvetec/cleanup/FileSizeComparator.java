package com.calvetec.cleanup;

import java.io.File;
import java.util.Comparator;

// Biggest file first.
final class FileSizeComparator implements Comparator<File> {
    final CacheCleanFragment owner;

    FileSizeComparator(CacheCleanFragment owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(File first, File second) {
        return Long.compare(second.length(), first.length());
    }
}
