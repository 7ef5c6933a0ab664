package com.gs8.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.gs8.launcher.graphics.LauncherIcons;
import com.welrovan.s8.galaxys.launcher.R;
import com.welrovan.sidebar.utils.SystemBarUtils;

import java.util.Locale;

public final class Utilities {
    // The product this launcher is built as (its application id).
    private static final String APPLICATION_ID = "com.welrovan.s8.galaxys.launcher";

    public static final boolean IS_GS8_LAUNCHER = TextUtils.equals(APPLICATION_ID, "com.welrovan.s8.galaxys.launcher");
    public static final boolean IS_GN8_LAUNCHER = TextUtils.equals(APPLICATION_ID, "launcher.launcher.note");
    public static final boolean IS_O_LAUNCHER = TextUtils.equals(APPLICATION_ID, "com.welrovan.oreo");
    public static final boolean IS_P_LAUNCHER = TextUtils.equals(APPLICATION_ID, "com.welrovan.plauncher");

    public static final boolean ATLEAST_MARSHMALLOW = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    public static final boolean ATLEAST_NOUGAT_MR1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;

    public static int pxFromDp(float size, DisplayMetrics metrics) {
        return SystemBarUtils.dpToPx(size, metrics);
    }

    public static int getStatusBarHeight(Context context) {
        return SystemBarUtils.getStatusBarHeight(context);
    }

    public static int getNavBarHeight(Resources res) {
        return SystemBarUtils.getNavigationBarHeight(res);
    }

    public static boolean hasNavBar(Resources res) {
        return getNavBarHeight(res) > 0;
    }

    // The country of the SIM, else of the network, else of the locale (ISO code, lower case).
    public static String getCountryString(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm != null ? tm.getSimCountryIso() : null;
        if (TextUtils.isEmpty(country) && tm != null) country = tm.getNetworkCountryIso();
        if (TextUtils.isEmpty(country)) country = Locale.getDefault().getCountry();
        return country.toLowerCase(Locale.US);
    }

    /**
     * Maps a point in the descendant's coordinates into the ancestor's, through the translations
     * and scales of the views between; returns the scale from the descendant to the ancestor.
     */
    public static float getDescendantCoordRelativeToAncestor(View descendant, View ancestor,
            int[] coord, boolean includeRootScroll) {
        float[] pt = {coord[0], coord[1]};
        float scale = 1.0f;
        View v = descendant;
        while (v != ancestor && v != null) {
            if (v != descendant || includeRootScroll) {
                pt[0] -= v.getScrollX();
                pt[1] -= v.getScrollY();
            }
            v.getMatrix().mapPoints(pt);
            pt[0] += v.getLeft();
            pt[1] += v.getTop();
            scale *= v.getScaleX();
            v = (View) v.getParent();
        }
        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
        return scale;
    }

    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    public static void setStatusColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    // The bitmap at the launcher's icon size, redrawn only when its size differs.
    public static Bitmap resampleIconBitmap(Bitmap bitmap, Context context) {
        int size = LauncherAppState.getIDP(context).iconBitmapSize;
        if (bitmap.getWidth() == size && bitmap.getHeight() == size) {
            return bitmap;
        }
        return LauncherIcons.createIconBitmap(new BitmapDrawable(context.getResources(), bitmap), context);
    }

    // A screen of six inches or more across.
    public static boolean isSixInChPhone(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        double x = dm.widthPixels / dm.xdpi;
        double y = dm.heightPixels / dm.ydpi;
        return Math.sqrt(x * x + y * y) >= 6.0;
    }

    // The share of the bitmap's width and height that its visible (non transparent) pixels cover.
    public static float[] getIconScaleXY(Bitmap icon) {
        int width = icon.getWidth();
        int height = icon.getHeight();
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (Color.alpha(icon.getPixel(x, y)) > 40) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return new float[]{1.0f, 1.0f};
        }
        return new float[]{(right - left + 1) / (float) width, (bottom - top + 1) / (float) height};
    }

    // Rotation is allowed by default on large screens (600dp and wider).
    public static boolean getAllowRotationDefaultValue(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
