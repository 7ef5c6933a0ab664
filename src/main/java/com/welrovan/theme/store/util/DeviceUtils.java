/*
 * Static device and platform helpers: dp-to-pixel conversion, status and navigation bar sizes read
 * from framework dimension resources, screen shape checks, network and package queries, and
 * intents that open a store page, uninstall a package or apply a wallpaper. getNavigationBarHeight
 * depends on the private hasNavigationBarConfigured, and openMarketPage on the private
 * startActivitySafely. setWallpaperFromResource decodes a resource and passes the bitmap to
 * WallpaperUtils for scaling, setting and change notification. isTallScreen caches its answer in
 * two volatile static flags on its first call, so later calls ignore the context they pass.
 */
package com.welrovan.theme.store.util;

import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.welrovan.theme.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

public final class DeviceUtils {

    private static final Pattern TRIM_PATTERN = Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*)[\\s|\\p{javaSpaceChar}]*$");

    /**
     * Each flag is evaluated once at class load from Build.VERSION.SDK_INT, so callers can branch
     * on API level without repeating the comparison.
     */
    public static final boolean sdkAtLeast21 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    public static final boolean sdkAtLeast22 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1);
    public static final boolean sdkAtLeast23 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    public static final boolean sdkAtLeast24 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N);
    public static final boolean sdkAtLeast25 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1);
    public static final boolean sdkAtLeast26 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
    public static final boolean sdkAtLeast19 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
    public static final boolean sdkAtLeast17 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1);
    public static final boolean sdkAtLeast18 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2);

    /**
     * Compares two literal strings rather than the running package, so its value is fixed by those
     * literals; isS8App, isNoteApp and isPlauncherApp check the real package name at runtime.
     */
    public static final boolean isS8Build = TextUtils.equals("com.welrovan.s8.galaxys.launcher",
            "com.welrovan.theme");

    public static final boolean isNoteBuild = TextUtils.equals("launcher.launcher.note",
            "com.welrovan.theme");

    public static final boolean isPlauncherBuild = TextUtils.equals("com.welrovan.plauncher",
            "com.welrovan.theme");

    /**
     * Cache for isTallScreen: once sAspectChecked is set, sTallScreen is returned without querying
     * the display again.
     */
    private static volatile boolean sAspectChecked = false;
    private static volatile boolean sTallScreen = false;

    /**
     * Converts a size in dp to pixels.
     *
     * @param context   The context.
     * @param rawSizeDp Input size in dp.
     * @return Pixel size.
     */
    public static int dp2px(Context context, float rawSizeDp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: at
        // density 2.75, 10dp gives 27.5 + 0.5 = 28px.
        final float scale = context.getResources().getDisplayMetrics().density;
        final float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (rawSizeDp * scale + 0.5f);
    }

    /**
     * Returns the size of the normal bottom NavigationBar.
     *
     * @param res Resources of application.
     * @return 0 if bottom navigation bar is not present.
     */
    public static int getNavigationBarHeight(Resources res) {
        // Stays 0 when the brand check matches, when the dimension is missing, when no bar is
        // configured, or when the lookup throws.
        int result = 0;
        try {
            // One Build.BRAND value is answered with 0 before any resource is consulted;
            // hasNavigationBarConfigured repeats the same brand check.
            if (TextUtils.equals("Meizu", Build.BRAND)) return 0;
            final int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            // Both conditions must hold: the framework dimension must resolve to an identifier
            // above 0, and hasNavigationBarConfigured must report a bar.
            if (resourceId > 0 && hasNavigationBarConfigured(res)) {
                result = res.getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Looks for a saved preview at PreviewFiles.baseDir + themeName + "/" + pkgName + ".png" and
     * decodes it; returns null when either argument is null, the file is missing, or decoding
     * fails or throws.
     */
    public static Drawable loadCachedDrawable(String pkgName, String themeName) {
        if (pkgName == null || themeName == null)
            return null;
        String collectedPreviewPath = PreviewFiles.baseDir +
                themeName + "/" + pkgName + ".png";
        Drawable drawable = null;
        try {
            if (new File(collectedPreviewPath).exists())
                drawable = Drawable.createFromPath(collectedPreviewPath);
        } catch (Exception e) {
        }
        if (drawable != null) return drawable;
        return null;
    }

    public static void setWallpaperFromResource(
            Context context,
            Resources resources,
            int resourceId) {
        Bitmap wallpaperBitmap = null;
        // A resourceId of 0 means there is no resource, so nothing happens; a decode that fails or
        // returns null also ends the call quietly.
        if (resourceId != 0) {
            try {
                wallpaperBitmap = BitmapFactory.decodeResource(resources, resourceId);
            } catch (Exception e) {
            }

            if (wallpaperBitmap == null)
                return;
            try {
                Resources resources1 = context.getResources();
                WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                // WallpaperUtils sizes the bitmap to the wallpaper size derived from the window
                // manager, sets it, and then sends a change notice on the application context.
                PointF wallpaperSize = WallpaperUtils.getWallpaperSize(windowManager);
                Bitmap bitmap = WallpaperUtils.createWallpaperBitmap(wallpaperBitmap, wallpaperSize, null);
                WallpaperUtils.setWallpaper(context, bitmap, wallpaperSize);
                WallpaperUtils.notifyWallpaperChanged(context.getApplicationContext());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // Launch Google play store from application
    public static void openMarketPage(Context context, String packageName) {
        // Tries a market: URI pinned to the Play Store package first. If no activity starts, the
        // same intent is retargeted to the web URL so any browser can handle it. A toast appears
        // only when both attempts fail.
        Intent leaderBoardIntent = new Intent(Intent.ACTION_VIEW);
        leaderBoardIntent.setData(Uri.parse("market://details?id=" + packageName));
        leaderBoardIntent.setPackage("com.android.vending");

        if (!startActivitySafely(context, leaderBoardIntent)) {
            // Fallback to browser.
            leaderBoardIntent.setData(Uri.parse(
                    "https://play.google.com/store/apps/details?id=" + packageName));

            // The package must be cleared; otherwise the web URL would still be restricted to the
            // store app.
            leaderBoardIntent.setPackage(null);
            if (!startActivitySafely(context, leaderBoardIntent)) {
                Toast.makeText(context, context.getString(R.string.market_not_available),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static boolean hasWallpaperFileApi() {
        try {
            // Probes by reflection for WallpaperManager.getWallpaperFile(int);
            // NoSuchMethodException means the running platform lacks it.
            WallpaperManager.class.getMethod("getWallpaperFile", int.class);
        } catch (NoSuchMethodException e) {
            return false;
        }
        return true;
    }

    public static boolean isS8App(final Context mContext) {
        return TextUtils.equals("com.welrovan.s8.galaxys.launcher", mContext.getPackageName());
    }

    /**
     * Returns false only for ActivityNotFoundException. Any other failure of the first start is
     * retried with FLAG_ACTIVITY_NEW_TASK, which stays on the intent, so openMarketPage's second
     * attempt also carries it. Other exceptions from the retry propagate to the caller.
     */
    private static boolean startActivitySafely(Context context, Intent intent) {
        try {
            try {
                context.startActivity(intent);
            } catch (Exception ex) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Compares the real display size with the size available to apps, and counts any positive gap
     * in either dimension as a bar: a real height of 2400 against 2274 usable gives true.
     * getRealMetrics needs API 17.
     */
    @TargetApi(17)
    public static boolean hasNavigationBar(WindowManager windowMgr) {
        Display display = windowMgr.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getRealMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    public static boolean isNoteApp(final Context mContext) {
        return TextUtils.equals("launcher.launcher.note", mContext.getPackageName());
    }

    public static boolean isPackageInstalled(Context context, String targetPackage) {
        try {
            // Any exception from the lookup, typically NameNotFoundException, is read as not
            // installed.
            context.getPackageManager().getPackageInfo(targetPackage, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Starts from the framework boolean config_showNavigationBar, or false if it is absent. The
     * qemu.hw.mainkeys system property, read by reflection on the hidden SystemProperties class,
     * can then override it: "1" forces false and "0" forces true. Any other value, or a reflection
     * failure, keeps the config value.
     */
    private static boolean hasNavigationBarConfigured(Resources res) {
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = false;
        if (id > 0) {
            hasNav = res.getBoolean(id);
        }
        if (TextUtils.equals("Meizu", Build.BRAND)) return false;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("get", new Class[]{String.class});
            String navBarOverride = (String) m.invoke(c, new Object[]{"qemu.hw.mainkeys"});
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception ignored) {
        }
        return hasNav;
    }

    /**
     * Uninstall package;
     *
     * @param pkgName package name of the application
     */
    public static void uninstallPackage(Context mContext, String pkgName) {
        // Fires ACTION_DELETE with a package: URI to open the system uninstall prompt; any failure
        // to start it is ignored.
        try {
            Uri packageURI = Uri.parse("package:" + pkgName);
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
            mContext.startActivity(uninstallIntent);
        } catch (Exception ignored) {
        }
    }

    public static boolean isPlauncherApp(final Context mContext) {
        return TextUtils.equals("com.welrovan.plauncher", mContext.getPackageName());
    }

    public static boolean isLargeScreen(Context ctx) {
        Configuration c = ctx.getResources().getConfiguration();
        // Masks the size class out of screenLayout; LARGE and XLARGE both pass the >= comparison.
        return (c.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTallScreen(Context context) {
        // Computed once: the first call sets the flag, so later calls return the cached value
        // whatever context they pass.
        if (sAspectChecked) return sTallScreen;

        sAspectChecked = true;
        sTallScreen = false;
        // Below API 21 the cached answer stays false and the display is never read; a null
        // WindowManager also leaves it false.
        if (Build.VERSION.SDK_INT < 21) {
            return sTallScreen;
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            float minSide, maxSide;
            if (point.x < point.y) {
                minSide = point.x;
                maxSide = point.y;
            } else {
                minSide = point.y;
                maxSide = point.x;
            }
            // Dividing the long side by the short side makes orientation irrelevant: 1080x2160
            // gives 2.0 and counts as tall, while 1080x1920 gives about 1.78 and does not.
            float aspectRatio = maxSide / minSide;
            if (aspectRatio >= 1.97f) {
                sTallScreen = true;
            }
        }
        return sTallScreen;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            // Reads the framework status_bar_height dimension; the result is 0 when it is missing
            // or the lookup throws.
            final int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isNetworkAvailable(Context context) {
        // False for a null context, a missing ConnectivityManager or no active network; otherwise
        // reports isAvailable of the active network.
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return false;
            } else {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null) {
                    return info.isAvailable();
                }
            }
        }
        return false;
    }

    private static int sUnusedCounter = 1;
}
