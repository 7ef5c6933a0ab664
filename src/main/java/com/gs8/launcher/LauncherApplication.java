package com.gs8.launcher;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.example.search.AppsProvider;
import com.example.search.model.AppInfo2;
import com.gs8.launcher.setting.LauncherPrefs;
import com.gs8.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LauncherApplication extends Application implements AppsProvider {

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
        // The app lock's "after the screen turns off" timing: locked apps ask again once it went off.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SettingData.setAppNeedLock(true);
            }
        }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    /** The installed apps that can be launched, for the search and the sidebar. */
    @Override
    public ArrayList<AppInfo2> getAllApps() {
        PackageManager pm = getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<AppInfo2> apps = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            AppInfo2 app = new AppInfo2();
            app.packageName = info.activityInfo.packageName;
            app.label = info.loadLabel(pm);
            app.title = app.label;
            app.name = app.label.toString();
            app.icon = info.loadIcon(pm);
            app.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(new ComponentName(app.packageName, info.activityInfo.name))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            apps.add(app);
        }
        return apps;
    }
}
