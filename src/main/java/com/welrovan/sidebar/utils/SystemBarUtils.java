/*
 * Static helpers for system bars and device traits. They read the MIUI version through getprop,
 * convert dp to pixels, look up the framework's status and navigation bar sizes, color the system
 * bars, and test for a navigation bar and an app op through reflection. getNavigationBarHeight
 * returns a height only when checkNavigationBarConfig agrees. On API 19–20, setTranslucentBar
 * sizes its tint view with getStatusBarHeight. The only mutable shared state is miuiVersion, which
 * stays -1 until a parse succeeds.
 */
package com.welrovan.sidebar.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public final class SystemBarUtils {

    static int miuiVersion = -1;

    public static int getMiuiVersion() {
        if (miuiVersion != -1) {
            return miuiVersion;
        }
        // The first character is dropped before parsing, so a value such as "V12" yields 12. A
        // null property or a failed parse leaves the cache at -1, so the lookup runs again on the
        // next call.
        String line = getSystemProperty("ro.miui.ui.version.name");
        if (line != null) {
            try {
                miuiVersion = Integer.parseInt(line.substring(1));
            } catch (Exception e) {
            }
        }
        return miuiVersion;
    }



    /**
     * Rounds the scaled dimension to the nearest pixel. For example, 10.3 dp at density 1.5 gives
     * 15.45, which rounds to 15.
     */
    public static int dpToPx(float dp, DisplayMetrics displayMetrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the framework's own status_bar_height dimen by name. If the identifier is not
        // found (0), the result stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 适配1.获取底部虚拟按键高度
     */
    public static int getNavigationBarHeight(Resources resources) {
        int result = 0;
        try {
            // Meizu returns 0 here. On other brands the framework height is returned only when the
            // dimen exists and checkNavigationBarConfig reports a bar. Any exception is printed
            // and 0 is returned.
            if (TextUtils.equals("Meizu", Build.BRAND)) {
                return result;
            }
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                boolean hasNavigationBar = checkNavigationBarConfig(resources);
                if (hasNavigationBar) {
                    result = resources.getDimensionPixelSize(resourceId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static final boolean isAndroidN = Build.VERSION.SDK_INT >= 25;
    public static final boolean isAndroidKitKat = Build.VERSION.SDK_INT >= 19;

    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Runs the getprop command and keeps only the first output line, which is null when
            // nothing is printed. An IOException returns null, and the finally block closes the
            // reader on every path.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return line;
    }

    /**
     * On API 21 and above, both bars are drawn in the given color and any errors are swallowed. On
     * API 19–20, a colored status bar is faked with a tint view. Below 19 nothing happens, and
     * offset is used only on the 19–20 path.
     */
    public static void setTranslucentBar(Window window, int color, int offset) {
        if (Build.VERSION.SDK_INT >= 21) {
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(color);
                    window.setNavigationBarColor(color);
                } catch (Exception e) {

                } catch (NoSuchMethodError e) {
                }
            }

        } else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            // First translucent status bar.
            final ViewGroup rootLayout = (ViewGroup) window.findViewById(android.R.id.content);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // The window's context is cast to Activity, so this path needs an Activity window.
            int status_height = getStatusBarHeight((Activity) window.getContext());

            // Add a layout parameter so our root view never goes under the status bar.
            View mContentChild = rootLayout.getChildAt(0);

            if (mContentChild != null) {
                final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentChild.getLayoutParams();
                // The content is pushed down only while its top margin is below the status height
                // and it is not itself a tint view of that height. For example, a 72 px status bar
                // with offset 10 gives a margin of 82. The FrameLayout.LayoutParams cast requires
                // the content child to sit in a FrameLayout.
                if (lp != null && lp.topMargin < status_height && lp.height != status_height) {
                    ViewCompat.setFitsSystemWindows(mContentChild, false);
                    lp.topMargin = status_height + offset;
                    mContentChild.setLayoutParams(lp);
                }
            }

            // Child 0 is read again. If it already has exactly the status height, it counts as the
            // tint view from an earlier call and is only recolored. Otherwise a full-width view of
            // status height is inserted at index 0, so a later call finds it there.
            View mStatusBarTintView = rootLayout.getChildAt(0);
            if (mStatusBarTintView != null && mStatusBarTintView.getLayoutParams() != null && mStatusBarTintView.getLayoutParams().height == status_height) {
                mStatusBarTintView.setBackgroundColor(color);
            } else {

                ViewGroup.LayoutParams lpMarginParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, status_height);
                mStatusBarTintView = new View(window.getContext());
                mStatusBarTintView.setBackgroundColor(color);
                rootLayout.addView(mStatusBarTintView, 0, lpMarginParams);
            }
        }
    }

    /**
     * Returns true below KitKat. From KitKat on, it returns the app-op result from
     * checkAppOpAllowed, not the navigation bar config.
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hasNavigationBar = checkAppOpAllowed(context);
        }
        return hasNavigationBar;
    }

    /**
     * 适配2.判断是否有虚拟按键
     */
    private static boolean checkNavigationBarConfig(Resources resources) {
        boolean hasNavigationBar = false;
        // Starts from the framework boolean config_showNavigationBar, which is false if absent.
        // Meizu then forces false. The qemu.hw.mainkeys property overrides the config: "1" gives
        // false and "0" gives true. Any other value, null, or a reflection failure keeps the
        // config value.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = resources.getBoolean(id);
        }
        if (TextUtils.equals("Meizu", Build.BRAND)) {
            return false;
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean checkAppOpAllowed(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                // The hidden checkOp(int, int, String) is reached by reflection with op code 24,
                // the calling uid and this package. Only MODE_ALLOWED gives true. Any other mode,
                // a missing method or any exception gives false.
                Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                // 24: hidden op code for drawing over other apps
                int result = (int) method.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName());
                if (AppOpsManager.MODE_ALLOWED == result) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }
}
