package com.gs8.launcher;

import android.app.Application;
import android.content.Context;

import com.tencent.mmkv.MMKV;

public class LauncherApplication extends Application {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        MMKV.initialize(this);
    }
}
