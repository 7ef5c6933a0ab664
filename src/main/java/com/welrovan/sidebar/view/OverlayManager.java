/*
 * Keeps one full-screen, non-touchable tinted window that dims the display, and decides when it
 * shows. initWindow runs lazily whenever overlay, windowManager or layoutParams is null. It
 * chooses the window type, builds the params and creates the FrameLayout whose background holds
 * the tint. overlayAdded records whether the view is attached, so the view is added at most once
 * and removed only while it has a parent. refreshOverlay lays the stored start/end schedule over
 * this, and manualOverride lets it skip hiding.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.welrovan.sidebar.utils.ColorUtils;
import com.welrovan.sidebar.utils.FeatureState;
import com.welrovan.sidebar.utils.SystemBarUtils;

import java.lang.reflect.Method;
import java.util.Calendar;

public final class OverlayManager {
  public static OverlayManager instance;
  static int lastHeight;
  /**
   * When true, refreshOverlay returns in its hide cases without hiding or clearing the
   * schedule-active flag.
   */
  public boolean manualOverride;
  private Context context;
  private WindowManager windowManager;
  private FrameLayout overlay;
  private WindowManager.LayoutParams layoutParams;
  private boolean overlayAdded = false;
  private volatile boolean hasNavBar;
  private volatile boolean navChecked;

  private OverlayManager(Context context) {
    this.context = context;
  }

  /**
   * True when targetHour:targetMin is strictly later than hour:min within one day; e.g. (8,30,9,0)
   * is true and (9,0,9,0) is false.
   */
  private static boolean isTimeAfter(int hour, int min, int targetHour, int targetMin) {
    return targetHour > hour || hour == targetHour && targetMin > min;
  }

  /**
   * Clamps the level to 10..80 and scales by f = l/80, so higher levels are darker and more
   * opaque; e.g. 40 gives f 0.5 and argb(90,105,95,30), and 80 gives argb(180,10,10,0).
   */
  private static int getLevelColor(int l) {
    if (l < 10) {
      l = 10;
    } else if (l > 80) {
      l = 80;
    }

    float f = (float) l / 80;

    return Color.argb((int) (180 * f), (int) (200 - 190 * f), (int) (180 - 170 * f),
        (int) (60 - 60 * f));
  }

  /**
   * Uses the platform dimen only when hasNavigationBar agrees. For the brand checked below, above
   * API 17 with a tall screen, the height is instead real minus usable height, e.g. 2340 - 2210 =
   * 130, or 0 when the real height is not larger.
   */
  private int getNavBarHeight(Resources res) {
    int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
    int height = 0;

    if (resourceId > 0 && hasNavigationBar(res)) {
      height = res.getDimensionPixelSize(resourceId);
    }

    if (TextUtils.equals("Xiaomi", Build.BRAND) && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1
        && hasSoftNavBar(context)) {
      height = 0;
      DisplayMetrics dm = new DisplayMetrics();
      windowManager.getDefaultDisplay().getMetrics(dm);
      int heightBase = dm.heightPixels;

      windowManager.getDefaultDisplay().getRealMetrics(dm);
      int heightReal = dm.heightPixels;
      if (heightReal > heightBase) {
        height = heightReal - heightBase;
      }
    }
    return height;
  }

  public static OverlayManager getInstance(Context context) {
    if (instance == null) {
      instance = new OverlayManager(context.getApplicationContext());
    }
    return instance;
  }

  // Treats very tall screens (aspect ratio of at least 1.97) as having a soft navigation bar.
  private boolean hasSoftNavBar(Context context) {
    // Measured only once: later calls return the cached answer, including the false left behind
    // when the API level is below 21 or no WindowManager exists; e.g. 1080x2280 (ratio 2.11)
    // counts and 1080x1920 (1.78) does not.
    if (navChecked)
      return hasNavBar;

    navChecked = true;
    hasNavBar = false;
    if (Build.VERSION.SDK_INT < 21)
      return hasNavBar;

    WindowManager wm = (WindowManager) context
        .getSystemService(Context.WINDOW_SERVICE);
    if (wm == null) return false;
    Display display = wm.getDefaultDisplay();
    Point realSize = new Point();
    display.getRealSize(realSize);

    float smallSide, bigSide;

    if (realSize.x < realSize.y) {
      smallSide = realSize.x;
      bigSide = realSize.y;
    } else {
      smallSide = realSize.y;
      bigSide = realSize.x;
    }
    if (bigSide / smallSide >= 1.97f) {
      hasNavBar = true;
    }

    return hasNavBar;
  }


  /**
   * Begins with the platform config_showNavigationBar boolean; a property value of "1" forces
   * false, "0" forces true, and any other value or a reflection error keeps the resource value.
   */
  private boolean hasNavigationBar(Resources res) {
    int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
    boolean hasNav = false;

    if (id > 0) {
      hasNav = res.getBoolean(id);
    }

    // The "qemu.hw.mainkeys" system property overrides the resource setting.
    try {
      Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
      Method m = systemPropertiesClass.getMethod("get", String.class);
      String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");

      if ("1".equals(navBarOverride)) {
        hasNav = false;
      } else if ("0".equals(navBarOverride)) {
        hasNav = true;
      }
    } catch (Exception ignored) {
    }

    // For the checked brand on a tall screen, the global force_fsg_nav_bar setting decides
    // instead: 0, which is also the default when the setting is absent, means a bar is shown.
    return TextUtils.equals("Xiaomi", Build.BRAND)
        && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1
        && hasSoftNavBar(context)
        ? Settings.Global.getInt(context.getContentResolver(),
        "force_fsg_nav_bar", 0) == 0
        : hasNav;
  }

  /**
   * Requires the overlay to be attached already, since updateViewLayout works only on a view added
   * to this WindowManager.
   */
  private void updateLayout() {
    updateLayoutParams();
    windowManager.updateViewLayout(overlay, layoutParams);
  }

  @SuppressWarnings("ResourceType")
  private void initWindow() {
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

    int windowType;
    // With ColorUtils.useOverlayType set, API 25 gets the system overlay type and every other
    // level gets the application overlay type; otherwise the toast type is used.
    if (ColorUtils.useOverlayType) {
      if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
        windowType = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
      } else {
        windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
      }
    } else {
      windowType = WindowManager.LayoutParams.TYPE_TOAST;
    }

    layoutParams = new WindowManager.LayoutParams(
        windowType,
        WindowManager.LayoutParams.FLAG_FULLSCREEN
            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT);

    if (ColorUtils.noLimitsFlag) {
      layoutParams.flags |= 0x8000000;
    }

    updateLayoutParams();

    overlay = new FrameLayout(context);
    int alpha = FeatureState.getOverlayAlpha();

    // Stored alpha 0..255 becomes a level by dividing by 2.55, e.g. 102 gives 40 and 255 gives
    // 100, which is then clamped to 80.
    overlay.setBackgroundColor(getLevelColor((int) (alpha / 2.55d)));
  }

  /**
   * Covers the whole physical display. Real size is read only from API 17; below that it stays 0
   * and sizes are rebuilt from usable metrics plus bar heights, with each portrait pass saving its
   * height in lastHeight.
   */
  private void updateLayoutParams() {
    boolean isLandMode = context.getResources()
        .getConfiguration().orientation ==
        Configuration.ORIENTATION_LANDSCAPE;
    DisplayMetrics dm = new DisplayMetrics();
    Point realSize = new Point();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
      windowManager.getDefaultDisplay().getRealSize(realSize);
    windowManager.getDefaultDisplay().getMetrics(dm);

    if (isLandMode) {
      layoutParams.gravity = Gravity.TOP;
      layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
      if (realSize.x != 0) {
        layoutParams.width = realSize.x;
      } else {
        // The last portrait height is reused as the width when it is at least the usable width,
        // e.g. 1983 against 1794; otherwise the width is usable width plus nav bar height.
        int width = lastHeight != 0 && dm.widthPixels <= lastHeight
            ? lastHeight :
            dm.widthPixels + getNavBarHeight(context.getResources());
        layoutParams.width = width;
      }
    } else {
      layoutParams.gravity = Gravity.TOP;
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

      if (realSize.y != 0) {
        layoutParams.height = realSize.y;
      } else {
        layoutParams.height = dm.heightPixels
            + getNavBarHeight(context.getResources())
            + SystemBarUtils.getStatusBarHeight(context);
      }
      lastHeight = layoutParams.height;
    }
  }

  public final void hideOverlay() {
    if (!overlayAdded) {
      return;
    }

    if (overlay == null || windowManager == null || layoutParams == null) {
      initWindow();
    }

    if (overlay.getParent() != null) {
      windowManager.removeView(overlay);
      overlayAdded = false;
    }
  }

  public final void setOverlayAlpha(int alpha) {
    if (overlay == null || windowManager == null || layoutParams == null) {
      initWindow();
    }

    int color = getLevelColor((int) (alpha / 2.55d));
    overlay.setBackgroundColor(color);
  }

  /**
   * Does nothing while the feature is disabled. An attached overlay only gets a fresh layout;
   * otherwise the params are refreshed and the view is added, with overlayAdded set before
   * addView.
   */
  public final void showOverlay() {
    if (!FeatureState.isEnabled()) {
      return;
    }

    if (overlayAdded) {
      if (overlay == null || windowManager == null || layoutParams == null) {
        initWindow();
      } else {
        updateLayout();
      }

      return;
    }

    if (overlay == null || windowManager == null || layoutParams == null) {
      initWindow();
    } else {
      updateLayoutParams();
    }

    if (overlay.getParent() == null) {
      overlayAdded = true;
      windowManager.addView(overlay, layoutParams);
    }
  }

  public final void refreshOverlay() {
    boolean enableSchedule = FeatureState.isScheduled();
    String strStartTime = FeatureState.getStartTime();
    String strEndTime = FeatureState.getEndTime();

    if (enableSchedule) {
      Calendar cal = Calendar.getInstance();
      int nowHour = cal.get(Calendar.HOUR_OF_DAY);
      int nowMin = cal.get(Calendar.MINUTE);

      // Times are parsed as "H:M"; a string without a colon or with non-numeric parts throws here.
      String[] startArr = strStartTime.split(":");
      int startHour = Integer.valueOf(startArr[0]);
      int startMin = Integer.valueOf(startArr[1]);

      String[] endArr = strEndTime.split(":");
      int endHour = Integer.valueOf(endArr[0]);
      int endMin = Integer.valueOf(endArr[1]);

      // End after start means a same-day window shown from start up to but not including end; e.g.
      // 08:00–20:00 hides at 07:59 and at 20:00.
      if (isTimeAfter(startHour, startMin, endHour, endMin)) {
        if (isTimeAfter(nowHour, nowMin, startHour, startMin)) {
          if (!manualOverride) {
            hideOverlay();
            FeatureState.setScheduleActive(false);
          }

          return;
        }

        if (!isTimeAfter(nowHour, nowMin, endHour, endMin)) {
          if (!manualOverride) {
            hideOverlay();
            FeatureState.setScheduleActive(false);
          }

          return;
        }
      } else {
        // Equal times always hide; otherwise the window wraps midnight, e.g. 22:00–06:00 hides
        // from 06:00 to 21:59 and shows at 23:00 or 01:00.
        if (startHour == endHour && startMin == endMin) {
          if (!manualOverride) {
            hideOverlay();
            FeatureState.setScheduleActive(false);
          }

          return;
        }

        if (isTimeAfter(nowHour, nowMin, startHour, startMin)
            && !isTimeAfter(nowHour, nowMin, endHour, endMin)) {
          if (!manualOverride) {
            hideOverlay();
            FeatureState.setScheduleActive(false);
          }

          return;
        }
      }

      // Inside the window this runs the same add-or-update steps as showOverlay, without its
      // FeatureState.isEnabled check.
      if (!overlayAdded) {
        if (overlay == null || windowManager == null || layoutParams == null) {
          initWindow();
        } else {
          updateLayoutParams();
        }

        if (overlay.getParent() == null) {
          overlayAdded = true;
          windowManager.addView(overlay, layoutParams);
        }
      } else {
        if (overlayAdded) {
          if (overlay == null || windowManager == null || layoutParams == null) {
            initWindow();
          } else {
            updateLayout();
          }
        }
      }

      FeatureState.setScheduleActive(true);
    }

    // Reached only with the schedule off or inside the window; every early return keeps
    // manualOverride unchanged.
    manualOverride = false;
  }
}
