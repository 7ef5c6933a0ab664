package com.calvetec.clean;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// Walks the storage for junk: temp and log files, empty files and folders, installer packages,
// big files, and folders that uninstalled apps left in Android/data and Android/obb.
public final class CacheScanner {
    static final long BIG_FILE_SIZE = 10 * 1048576L;

    public volatile boolean running = true;
    public List<File> residualFiles = new ArrayList<>();
    public List<File> junkFiles = new ArrayList<>();
    public List<File> emptyFiles = new ArrayList<>();
    public List<File> emptyDirs = new ArrayList<>();
    public List<File> bigFiles = new ArrayList<>();
    public long residualSize;
    public long junkSize;
    public long emptyFilesSize;
    public long emptyDirsSize;
    private List<ApkFile> apkFiles = new ArrayList<>();
    private final Context context;
    private final FileSizeUtil fileSizeUtil = FileSizeUtil.getInstance();

    public CacheScanner(Context context) {
        this.context = context;
    }

    public List<ApkFile> getApkFiles() {
        return apkFiles;
    }

    // Sorts every file below root into its kind; root/Android is left to scanStorage, hidden files
    // (such as .nomedia) are kept.
    public void scanDirectory(File root) {
        scan(root, true);
    }

    private void scan(File dir, boolean top) {
        File[] files = dir.listFiles();
        if (files == null || !running) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (name.startsWith(".") || (top && name.equals("android"))) {
                continue;
            }
            if (file.isDirectory()) {
                String[] names = file.list();
                if (names != null && names.length == 0) {
                    emptyDirs.add(file);
                    emptyDirsSize += file.length();
                } else {
                    scan(file, false);
                }
            } else if (name.endsWith(".apk")) {
                apkFiles.add(new ApkFile(context, file));
            } else if (file.length() == 0) {
                emptyFiles.add(file);
            } else if (name.endsWith(".tmp") || name.endsWith(".temp") || name.endsWith(".log")) {
                junkFiles.add(file);
                junkSize += file.length();
            } else if (file.length() >= BIG_FILE_SIZE) {
                bigFiles.add(file);
            }
        }
    }

    // The folders under root/Android/data and root/Android/obb of apps no longer installed.
    public void scanStorage(File root) {
        PackageManager pm = context.getPackageManager();
        for (String area : new String[]{"data", "obb"}) {
            File[] dirs = new File(root, "Android/" + area).listFiles();
            if (dirs == null) {
                continue;
            }
            for (File dir : dirs) {
                if (!running) {
                    return;
                }
                try {
                    pm.getPackageInfo(dir.getName(), 0);
                } catch (PackageManager.NameNotFoundException notInstalled) {
                    residualFiles.add(dir);
                    residualSize += fileSizeUtil.getDirectorySize(dir);
                }
            }
        }
    }

    public void scanExtraStorage(File root) {
        scanStorage(root);
    }

    // Deletes the files of a kind and forgets them: 0 residual, 1 temp, 2 empty files, 3 empty folders,
    // 4 big files, 5 installer packages.
    public void clearCategory(int category) {
        switch (category) {
            case 0:
                delete(residualFiles);
                residualSize = 0;
                break;
            case 1:
                delete(junkFiles);
                junkSize = 0;
                break;
            case 2:
                delete(emptyFiles);
                emptyFilesSize = 0;
                break;
            case 3:
                delete(emptyDirs);
                emptyDirsSize = 0;
                break;
            case 4:
                delete(bigFiles);
                break;
            case 5:
                for (ApkFile apk : apkFiles) {
                    new File(apk.getPath()).delete();
                }
                apkFiles.clear();
                break;
        }
    }

    public void cleanTempFiles() {
        for (int category = 0; category < 4; category++) {
            clearCategory(category);
        }
    }

    private void delete(List<File> files) {
        for (File file : files) {
            fileSizeUtil.deleteFile(file);
        }
        files.clear();
    }
}
