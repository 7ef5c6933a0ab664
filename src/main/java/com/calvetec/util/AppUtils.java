package com.calvetec.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.calvetec.data.AppInfo2;
import com.calvetec.data.PrefsStore;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

// Helpers of the battery screens: app lists, stopping apps, times kept in PrefsStore, view swaps.
public final class AppUtils {
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private AppUtils() {
    }

    // Keeps the current time under key, in the form AppScanFragment writes "clean_time".
    public static void recordTime(String key) {
        PrefsStore.putString(key, new SimpleDateFormat(TIME_FORMAT).format(new Date()));
    }

    // Whether hours have passed since recordTime(key), or it was never recorded.
    public static boolean hasIntervalPassed(String key, int hours) {
        String time = PrefsStore.getString(key, null);
        if (time == null) {
            return true;
        }
        try {
            long since = System.currentTimeMillis() - new SimpleDateFormat(TIME_FORMAT).parse(time).getTime();
            return since >= hours * 3600000L;
        } catch (ParseException e) {
            return true;
        }
    }

    // Fades in over out; then starts next, if any.
    public static void swapViews(View in, final View out, final Animator next) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(in, View.ALPHA, in.getAlpha(), 1.0f),
                ObjectAnimator.ofFloat(out, View.ALPHA, out.getAlpha(), 0.0f));
        set.setDuration(400);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                out.setVisibility(View.GONE);
                if (next != null) {
                    next.start();
                }
            }
        });
        set.start();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void stopApps(Context context, List<AppInfo2> apps) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (AppInfo2 app : new ArrayList<>(apps)) {
            am.killBackgroundProcesses(app.packageName);
        }
    }

    // The battery temperature in degrees from the kernel, 0 where it can't be read.
    public static int getBatteryTemperature() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/power_supply/battery/temp"))) {
            return Integer.parseInt(reader.readLine().trim()) / 10;
        } catch (Exception e) {
            return 0;
        }
    }

    // The user's apps that are not stopped: the ones the deep saver can stop.
    public static List<String> getPackageNames(Context context) {
        List<String> names = new ArrayList<>();
        for (String name : getInstalledPackages(context)) {
            try {
                if ((context.getPackageManager().getApplicationInfo(name, 0).flags & ApplicationInfo.FLAG_STOPPED) == 0) {
                    names.add(name);
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return names;
    }

    // The installed apps the user can launch, other than this one.
    public static List<String> getInstalledPackages(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<String> names = new ArrayList<>();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !app.packageName.equals(context.getPackageName())
                    && !names.contains(app.packageName)
                    && !pm.queryIntentActivities(new Intent(launcher).setPackage(app.packageName), 0).isEmpty()) {
                names.add(app.packageName);
            }
        }
        return names;
    }

    // The apps used in the last day, latest first (needs the usage access the user grants).
    public static List<String> getRecentPackages(Context context) {
        List<String> names = new ArrayList<>();
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        List<UsageStats> stats = usm == null ? null : usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 86400000L, now);
        if (stats == null) {
            return names;
        }
        stats = new ArrayList<>(stats);
        Collections.sort(stats, new Comparator<UsageStats>() {
            @Override
            public int compare(UsageStats a, UsageStats b) {
                return Long.compare(b.getLastTimeUsed(), a.getLastTimeUsed());
            }
        });
        for (UsageStats stat : stats) {
            if (!stat.getPackageName().equals(context.getPackageName()) && !names.contains(stat.getPackageName())) {
                names.add(stat.getPackageName());
            }
        }
        return names;
    }
}
