/*
 * Window helpers for tinting the system bars by API level and for reading the app's version name.
 * On API 21 and up, the window's own status and navigation bar colors are set. On API 19 and 20,
 * the status bar is made translucent and a colored view of status-bar height is placed at the top
 * of the content container. Below API 19 the window is left unchanged.
 */
package rounded.corners.roundcorner.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

public final class WindowUtils {
    public static void applyStatusBarColor(Window window, int color, int topOffset) {
        if (Build.VERSION.SDK_INT >= 21) {
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    // Flag changes and color calls are wrapped, so an exception or a missing
                    // method is silently ignored.
                    window.clearFlags(201326592);
                    window.addFlags(-2147483648);
                    window.setStatusBarColor(color);
                    window.setNavigationBarColor(color);
                } catch (Exception exception) {}
                catch (NoSuchMethodError noSuchMethodError) {}
            }
            return;
        }
        // KitKat: translucent status bar with a colored view placed under it
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            ViewGroup viewGroup = (ViewGroup)window.findViewById(16908290);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            Context context = window.getContext();
            // The status bar height comes from the platform dimen resource. If the resource is
            // missing, the height stays 0.
            int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            if (resId > 0)
                statusBarHeight = context.getResources().getDimensionPixelSize(resId);
            View contentChild = viewGroup.getChildAt(0);
            if (contentChild != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)contentChild.getLayoutParams();
                // Pushes the existing first child down by topOffset plus the status bar height.
                // This happens only if the child is not already offset that far and is not itself
                // a status-bar-height view, so with a non-negative topOffset repeated calls do not
                // shift it again.
                if (layoutParams != null && layoutParams.topMargin < statusBarHeight && layoutParams.height != statusBarHeight) {
                    ViewCompat.setFitsSystemWindows(contentChild, false);
                    layoutParams.topMargin = topOffset + statusBarHeight;
                    contentChild.setLayoutParams(layoutParams);
                }
            }
            View statusBarView = viewGroup.getChildAt(0);
            // The first child is reused as the status bar view when its height already equals the
            // status bar height. Otherwise a new full-width view of that height is inserted at
            // index 0.
            if (statusBarView == null || statusBarView.getLayoutParams() == null || statusBarView.getLayoutParams().height != statusBarHeight) {
                statusBarView = new View(window.getContext());
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, statusBarHeight);
                statusBarView.setBackgroundColor(color);
                viewGroup.addView(statusBarView, 0, layoutParams);
                return;
            }
            statusBarView.setBackgroundColor(color);
            return;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo packageInfo;
        // Stays "unknown" if the package lookup fails.
        String str = "unknown";
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 1);
            if (packageInfo != null)
                str = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
        }
        return str;
    }
}
