package com.gs8.launcher;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.gs8.launcher.setting.LauncherPrefs;

import java.util.HashMap;
import java.util.Map;

public class LauncherApplication extends Application {

    private static Context sContext;
    // The package names of the installed apps, ';' separated, as the model last loaded them.
    public static String S_ALLAPPS_PKG;

    // The dock's icons and which of them are folders, by position.
    private final HashMap<Integer, Drawable> mDockIcons = new HashMap<>();
    private final HashMap<Integer, Boolean> mDockFolders = new HashMap<>();

    public static Context getContext() {
        return sContext;
    }

    public Map<Integer, Drawable> getDockIcons() {
        return mDockIcons;
    }

    public Map<Integer, Boolean> getDockFolders() {
        return mDockFolders;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        LauncherPrefs.init(this);
    }
}
