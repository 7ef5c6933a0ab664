package com.welrovan.sidebar.utils;

import java.util.Locale;

public final class SizeFormatter {

    // "512 KB", "1.5 GB"
    public static String formatSize(long bytes) {
        if (bytes >= 1L << 30) {
            return String.format(Locale.US, "%.1f GB", bytes / (float) (1L << 30));
        }
        if (bytes >= 1L << 20) {
            return String.format(Locale.US, "%d MB", bytes >> 20);
        }
        return String.format(Locale.US, "%d KB", bytes >> 10);
    }
}
