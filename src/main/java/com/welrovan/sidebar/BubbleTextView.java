/*
 * A sidebar label view whose click action depends on its text. The labels Torch, Calc, Alarm,
 * Battery and Camera trigger tool actions, and any other text starts the launcher activity named
 * by the packageName and className stored on the view. The launch helpers are static and take any
 * Context, so they work without a view instance. Torch state lives in static fields shared by
 * every instance and in the MMKV store sidebar_pref, and the stored value decides whether a click
 * turns the flash on or off.
 */
package com.welrovan.sidebar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.provider.AlarmClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BubbleTextView extends TextView implements View.OnClickListener {

    /**
     * Shared by all instances, but onClick reloads it from the stored preference before each
     * toggle, so the stored value is what decides on or off.
     */
    public static boolean torchOn = false;
    /**
     * Held statically so the Camera opened by the click that turns the torch on is the same one
     * stopped and released by the click that turns it off; null while no camera is held.
     */
    private static Camera cameraDevice;
    public String packageName;
    public String className;
    /**
     * Only the three-argument constructor sets it; for views built otherwise it stays null until
     * onClick copies in the clicked view's context.
     */
    public Context context;
    /**
     * Filled by launchClock only when none of the three fixed clock packages has a launch intent,
     * and cleared at the start of each such scan so entries from earlier calls do not remain.
     */
    private static List<PackageInfo> clockApps = new ArrayList<>();

    public BubbleTextView(Context context, String packageName, String className) {
        super(context);
        this.context = context;
        this.packageName = packageName;
        this.className = className;
    }

    public BubbleTextView(Context context) {
        super(context);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /*启动相机的主要方法*/
    public static void launchCamera(Context mContext) {
        // Any exception from startActivity, such as no activity answering the still-image camera
        // action, is caught and shown as a short toast.
        try {
            Intent intent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
            mContext.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mContext, mContext.getString(R.string.J), Toast.LENGTH_SHORT).show();
        }
    }

    /*启动闹钟的主要方法*/
    public static void launchClock(Context mContext) {
        // getLaunchIntentForPackage returns null for each fixed name that is not installed or has
        // no launcher activity.
        PackageManager packageManager = mContext.getPackageManager();
        Intent googleClock = packageManager.getLaunchIntentForPackage("com.google.android.deskclock");
        Intent aospClock = packageManager.getLaunchIntentForPackage("com.android.deskclock");
        Intent lenovoClock = packageManager.getLaunchIntentForPackage("com.lenovo.deskclock");

        // The scan runs only when all three lookups failed. It keeps system or updated-system
        // packages whose name contains clock but not widget: a system package a.b.clock is kept,
        // a.b.clockwidget is dropped, and a user-installed a.b.clock is skipped.
        if (googleClock == null && aospClock == null && lenovoClock == null) {
            List<PackageInfo> packages = packageManager.getInstalledPackages(0);
            // An empty package list returns before any launch attempt, including the set-alarm
            // fallback below.
            if (packages == null || packages.size() == 0) {
                return;
            }

            clockApps.clear();
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = (PackageInfo) packages.get(i);
                if (packageInfo != null) {
                    boolean isSysApp = (packageInfo.applicationInfo != null &&
                            (((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) || (packageInfo
                                    .applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0));
                    if (isSysApp) {
                        boolean isClock = false;
                        if (packageInfo.packageName != null) {
                            isClock = packageInfo.packageName.contains("clock") && !packageInfo.packageName.contains("widget");
                        }

                        if (isClock) {
                            clockApps.add(packageInfo);
                        }
                    }
                }
            }
        }

        if (googleClock != null) {
            // NEW_TASK is needed because the Context may not be an Activity; RESET_TASK_IF_NEEDED
            // makes the launch act like a launcher tap on an existing task.
            googleClock.addCategory(Intent.CATEGORY_LAUNCHER);
            googleClock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            mContext.startActivity(googleClock);
        } else {
            // Priority is fixed: first fixed name, then second, then third, then the first scan
            // match, then the generic set-alarm action.
            if (aospClock != null) {
                aospClock.addCategory(Intent.CATEGORY_LAUNCHER);
                aospClock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                mContext.startActivity(aospClock);
            } else if (lenovoClock != null) {
                lenovoClock.addCategory(Intent.CATEGORY_LAUNCHER);
                lenovoClock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                mContext.startActivity(lenovoClock);
            } else if (clockApps != null && clockApps.size() != 0) {
                // Only the first match in getInstalledPackages order is tried; if it has no launch
                // intent, the null intent throws inside this try and a toast is shown.
                try {
                    Intent clockIntent =
                            mContext.getPackageManager().getLaunchIntentForPackage(clockApps.get(0).packageName);
                    clockIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    clockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                    mContext.startActivity(clockIntent);
                } catch (Exception e) {
                    Toast.makeText(mContext, "启动系统闹钟失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The set-alarm action is started only when queryIntentActivities finds at least
                // one activity for it; a start failure is printed and passed to
                // ActivityLifecycleTracker.reportError.
                Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);

                PackageManager pm = mContext.getPackageManager();
                List<ResolveInfo> list = pm.queryIntentActivities(intent, 0x10000);
                if (list != null && !list.isEmpty()) {
                    try {
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ActivityLifecycleTracker.reportError(mContext, "Alarm intent not found " + e.toString());
                    }
                }
            }
        }
    }

    /*启动计算器的主要方法*/
    public static void launchCalculator(Context mContext) {
        // With no package name containing calcul, nothing is launched and no message is shown.
        List<PackageInfo> packages = mContext.getPackageManager().getInstalledPackages(0);

        for (PackageInfo packInfo : packages) {
            // Lower-casing with Locale.ENGLISH keeps the match independent of the device language,
            // so Calculator and CALCULATOR both match.
            if (packInfo.packageName.toString().toLowerCase(Locale.ENGLISH).contains("calcul")) {
                Intent calcIntent = mContext.getPackageManager()
                        .getLaunchIntentForPackage(packInfo.packageName.toString());
                if (calcIntent != null) {
                    calcIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    calcIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                    mContext.startActivity(calcIntent);

                }
                // The loop stops at the first name match even when that package has no launch
                // intent, so later matching packages are never tried.
                break;
            }
        }
    }

    /**
     * Exceptions from any branch, including the cast of getText to String and startActivity
     * failures, land in the outer catch and show a short toast.
     */
    @Override
    public void onClick(View view) {
        BubbleTextView btv = ((BubbleTextView) view);
        // The clicked view's context is copied in because this instance's context is null when it
        // was built with a constructor that does not set it.
        this.context = btv.context;
        String name = (String) btv.getText();
        try {
            if (TextUtils.equals(name, "Torch")) {
                Context context_ = this.context;
                // With light_on_off false the flash is turned on, with true the camera is stopped
                // and released; the new value is then written back and committed.
                SharedPreferences prefs = MMKV.mmkvWithID("sidebar_pref");
                SharedPreferences.Editor prefsEditor = prefs.edit();
                torchOn = prefs.getBoolean("light_on_off", false);
                PackageManager pm = context_.getPackageManager();

                pm.getSystemAvailableFeatures();
                boolean hasFlash = pm
                        .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
                // Without the camera-flash feature the camera is never opened and the stored state
                // stays unchanged.
                if (hasFlash) {
                    // Camera.open takes the first back-facing camera, and only when none is
                    // cached, so the off-click can release this same instance.
                    if (cameraDevice == null) {
                        cameraDevice = Camera.open();
                    }
                    try {
                        Camera.Parameters params = cameraDevice.getParameters();
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        // Turning off releases the camera and clears the static reference, so the
                        // next on-click opens a fresh one.
                        if (torchOn) {
                            cameraDevice.stopPreview();
                            cameraDevice.release();
                            cameraDevice = null;
                            torchOn = false;
                        } else {
                            // startPreview needs a preview target, so a detached SurfaceTexture is
                            // supplied before the torch parameters are applied and preview starts.
                            cameraDevice.setPreviewTexture(new SurfaceTexture(0));
                            cameraDevice.setParameters(params);
                            cameraDevice.startPreview();
                            torchOn = true;
                        }
                        // State is saved only after the camera calls succeed; an IOException from
                        // setPreviewTexture leaves both the flag and the store unchanged.
                        prefsEditor.putBoolean("light_on_off", torchOn);
                        prefsEditor.commit();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context_, "", Toast.LENGTH_SHORT).show();
                }

            } else if (TextUtils.equals(name, "Calc")) {
                BubbleTextView.launchCalculator(this.context);
            } else if (TextUtils.equals(name, "Alarm")) {
                BubbleTextView.launchClock(this.context);
            } else if (TextUtils.equals(name, "Battery")) {
                Context context_ = this.context;
                try {
                    Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                    context_.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(name, "Camera")) {
                BubbleTextView.launchCamera(this.context);
            } else {
                // Any other label starts the explicit component stored on the clicked view with
                // MAIN and LAUNCHER, as a launcher would.
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(btv.packageName, btv.className);
                i.setComponent(cn);
                this.context.startActivity(i);
            }
        } catch (Exception e) {
            Toast.makeText(this.context, R.string.X, Toast.LENGTH_SHORT).show();
        }

    }
}
