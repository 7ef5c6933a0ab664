package com.gs8.launcher.util;

import android.content.Context;

import com.gs8.launcher.LauncherApplication;

import java.io.File;

public final class FileUtil {

    // The folder for the launcher's own files (cropped icons): external app storage when mounted.
    public static String getBasePath() {
        Context context = LauncherApplication.getContext();
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
