package com.welrovan.theme.store.util;

import java.io.File;
import java.util.Comparator;

/** Newest file first. */
public final class FileComparator implements Comparator<File> {

    @Override
    public int compare(File a, File b) {
        return Long.compare(b.lastModified(), a.lastModified());
    }
}
