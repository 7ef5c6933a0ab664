package com.welrovan.theme.store.util;

import java.io.File;

public final class DownloadTask {

    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }
}
