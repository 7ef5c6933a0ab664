package com.calvetec.clean;

import java.io.File;
import java.text.DecimalFormat;

// Sizes of files and folders, their display, and deleting them.
public final class FileSizeUtil {
    private static FileSizeUtil instance;

    public static FileSizeUtil getInstance() {
        if (instance == null) {
            instance = new FileSizeUtil();
        }
        return instance;
    }

    public static String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1048576L) {
            return format.format(size / 1024.0D) + "KB";
        } else if (size < 1073741824L) {
            return format.format(size / 1048576.0D) + "MB";
        }
        return format.format(size / 1073741824.0D) + "GB";
    }

    public long getDirectorySize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getDirectorySize(file) : file.length();
            }
        }
        return size;
    }

    // Deletes the file, or the folder with all it holds.
    public void deleteFile(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
