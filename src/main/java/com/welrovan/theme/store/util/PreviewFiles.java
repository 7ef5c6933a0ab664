package com.welrovan.theme.store.util;

import android.os.Environment;

import java.io.File;

/** The store's folder on the external storage: the theme configs and the downloaded themes. */
public final class PreviewFiles {

    public static String baseDir = Environment.getExternalStorageDirectory().getPath() + "/.ThemeStore/";

    public static String getBaseDir() {
        return baseDir;
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void delete(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
