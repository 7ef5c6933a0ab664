/*
 * Shows the same dimming tint as a full-screen Toast window, driving the toast's internal TN
 * object through reflection instead of adding a view to the WindowManager directly. hookToast
 * collects TN, its show and hide methods and its LayoutParams, then rewrites the flags and size.
 * showToast and refreshToast call show, and hideOverlay calls hide. While added is set, showToast
 * does nothing and refreshToast re-sizes the window and calls show again. checkSchedule chooses
 * between these paths from FeatureState.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.welrovan.sidebar.utils.ColorUtils;
import com.welrovan.sidebar.utils.FeatureState;
import com.welrovan.sidebar.utils.SystemBarUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;

public final class ToastOverlayManager {
    public static ToastOverlayManager instance;
    /**
     * Last portrait height, reused as the landscape width; because it is static, it survives a new
     * instance.
     */
    static int lastHeight;
    private Context context;
    private WindowManager windowManager;
    private FrameLayout overlay;
    private Toast toast;
    private Object tnObject;
    /**
     * Set once TN.show has been issued and cleared only by hideOverlay.
     */
    private boolean added = false;
    private WindowManager.LayoutParams layoutParams;
    private Method showMethod, hideMethod;

    private ToastOverlayManager(Context context) {
        this.context = context;
    }

    /**
     * True when the target time is strictly later than hour:min, e.g. (6,0,22,0) is true and
     * (22,0,6,0) is false.
     */
    private static boolean isTimeAfter(int hour, int min, int targetHour, int targetMin) {
        return targetHour > hour || hour == targetHour && targetMin > min;
    }

    /**
     * Clamps to 10..80 and scales by l/80; e.g. level 20 gives f 0.25 and argb(45,152,137,45).
     */
    private static int getLevelColor(int l) {
        if (l < 10) {
            l = 10;
        } else if (l > 80) {
            l = 80;
        }

        float f = l / 80.0f;

        return Color.argb((int) (f * 180f),
                (int) (200 - 190f * f),
                (int) (180 - 170f * f),
                (int) (60 - f * 60f));
    }

    public static ToastOverlayManager getInstance(Context context) {
        if (instance == null) {
            instance = new ToastOverlayManager(context.getApplicationContext());
        }
        return instance;
    }

    // Reaches into the toast's internal TN object so the overlay can be shown and hidden directly.
    private void hookToast() {
        try {
            Field mTN;
            mTN = toast.getClass().getDeclaredField("mTN");
            mTN.setAccessible(true);
            tnObject = mTN.get(toast);
            showMethod = tnObject.getClass().getMethod("show");
            hideMethod = tnObject.getClass().getMethod("hide");
            windowManager = (WindowManager) context.getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            Field mParams = tnObject.getClass().getDeclaredField("mParams");
            mParams.setAccessible(true);
            layoutParams = (WindowManager.LayoutParams) mParams.get(tnObject);
            // Flags are overwritten, not combined, making the toast window full-screen,
            // untouchable and unfocusable; an extra bit is ORed in only when
            // ColorUtils.noLimitsFlag is set.
            layoutParams.flags =
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            if (ColorUtils.noLimitsFlag) {
                layoutParams.flags |= 0x8000000;
            }

            updateLayoutParams();
            Field mNextView = tnObject.getClass().getDeclaredField("mNextView");
            mNextView.setAccessible(true);
            // Copies the toast's view, the overlay set by its callers, into TN's mNextView field.
            mNextView.set(tnObject, toast.getView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Landscape anchors at START and takes its width from the last portrait height when that is at
     * least the usable width, otherwise usable width plus both bar heights. Portrait height is
     * usable height plus both bars, e.g. 1794+63+126 = 1983, and is saved in lastHeight.
     */
    private void updateLayoutParams() {
        boolean isLandMode = context.getResources()
                .getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
        DisplayMetrics dm = new DisplayMetrics();

        windowManager.getDefaultDisplay().getMetrics(dm);

        if (isLandMode) {
            layoutParams.gravity = Gravity.START;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = lastHeight != 0 &&
                    dm.widthPixels <= lastHeight ? lastHeight :
                    dm.widthPixels +
                            SystemBarUtils.getNavigationBarHeight(context.getResources()) +
                            SystemBarUtils.getStatusBarHeight(context);
        } else {
            layoutParams.gravity = Gravity.TOP;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = dm.heightPixels +
                    SystemBarUtils.getStatusBarHeight(context) +
                    SystemBarUtils.getNavigationBarHeight(context.getResources());
            lastHeight = layoutParams.height;
        }
    }

    /**
     * Does nothing once added is set. Otherwise the toast is created once, given the overlay as
     * its view, re-hooked and shown; added becomes true even when the invoke throws, because every
     * exception is caught.
     */
    private void showToast() {
        if (added)
            return;

        if (toast == null) {
            toast = new Toast(context);
        }

        toast.setView(overlay);
        hookToast();

        try {
            showMethod.invoke(tnObject);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception ignored) {
        }

        added = true;
    }

    /**
     * Re-hooks only when the params or WindowManager are missing, recomputes the size on the
     * existing params and calls TN.show again to apply it.
     */
    private void refreshToast() {
        if (toast == null) {
            toast = new Toast(context);
            toast.setView(overlay);
        }
        if (layoutParams == null || windowManager == null) {
            hookToast();
        }

        if (layoutParams != null && windowManager != null) {
            updateLayoutParams();
        }

        try {
            showMethod.invoke(tnObject);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception ignored) {
        }
    }

    private void createOverlay() {
        overlay = new FrameLayout(context);
        int alpha = FeatureState.getOverlayAlpha();

        overlay.setBackgroundColor(getLevelColor((int) (alpha / 2.55d)));
    }

    /**
     * Returns unless added is set. If no overlay exists yet, one is created, and showToast then
     * returns at once because added is set; TN.hide is then called and added is cleared.
     */
    public final void hideOverlay() {
        if (!added)
            return;

        if (overlay == null) {
            createOverlay();
            showToast();
        }

        if (added) {
            try {
                hideMethod.invoke(tnObject);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Exception ignored) {
            }
            added = false;
        }
    }

    /**
     * When no overlay exists, creates it and calls showToast, which shows it only if added is not
     * yet set; then recolours it.
     */
    public final void setOverlayAlpha(int alpha) {
        if (overlay == null) {
            createOverlay();
            showToast();
        }

        int color = getLevelColor((int) (alpha / 2.55d));
        overlay.setBackgroundColor(color);
    }

    /**
     * Does nothing while the feature is off. Schedule times are "H:M" strings. With end after
     * start the tint shows on [start, end), e.g. 08:00–20:00; with end before start it wraps
     * midnight, e.g. 22:00–06:00 shows at 23:00. Equal times always hide.
     */
    public final void checkSchedule() {
        if (!FeatureState.isEnabled()) {
            return;
        }

        boolean enableSchedule = FeatureState.isScheduled();
        String strStartTime = FeatureState.getStartTime();
        String strEndTime = FeatureState.getEndTime();

        if (enableSchedule) {
            Calendar cal = Calendar.getInstance();
            int nowHour = cal.get(Calendar.HOUR_OF_DAY);
            int nowMin = cal.get(Calendar.MINUTE);

            String[] startArr = strStartTime.split(":");
            int startHour = Integer.valueOf(startArr[0]);
            int startMin = Integer.valueOf(startArr[1]);

            String[] endArr = strEndTime.split(":");
            int endHour = Integer.valueOf(endArr[0]);
            int endMin = Integer.valueOf(endArr[1]);

            if (isTimeAfter(startHour, startMin, endHour, endMin)) {
                if (isTimeAfter(nowHour, nowMin, startHour, startMin)) {
                    hideOverlay();
                    return;
                }

                if (!isTimeAfter(nowHour, nowMin, endHour, endMin)) {
                    hideOverlay();
                    return;
                }
            } else {
                if (startHour == endHour && startMin == endMin) {
                    hideOverlay();
                    return;
                }

                if (isTimeAfter(nowHour, nowMin, startHour, startMin)
                        && !isTimeAfter(nowHour, nowMin, endHour, endMin)) {
                    hideOverlay();
                    return;
                }
            }

            if (!added) {
                if (overlay == null) {
                    createOverlay();
                }
                showToast();
            } else {
                refreshToast();
            }

            return;
        }

        // With the schedule off, the tint is shown when not yet added and refreshed otherwise.
        if (!added) {
            if (overlay == null) {
                createOverlay();
            }
            showToast();
        } else if (added) {
            refreshToast();
        }
    }
}
