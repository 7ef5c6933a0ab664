/*
 * Settings screen for a screen-dimming overlay: it loads the enabled flag, schedule flag, start
 * and end times and overlay alpha from FeatureState into switches and a seek bar, then writes
 * changes back and drives one of two overlay managers. The manager is picked once in onCreate by
 * device checks, and every later call branches on usePanel. Switch taps arrive through
 * onItemSelected keyed by view id. Each path that turns something on, or opens a time picker,
 * first passes a Xiaomi navigation-bar check and an overlay-permission check; if either fails it
 * shows a dialog instead. Schedule times are stored as hours:minutes strings and compared in
 * isInProtectionPeriod.
 */
package com.welrovan.sidebar;

import android.app.ActionBar;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.galtanix.util.DialogBuilder;
import com.welrovan.sidebar.utils.FeatureState;
import com.welrovan.sidebar.utils.SystemBarUtils;
import com.welrovan.sidebar.view.OverlayManager;
import com.welrovan.sidebar.view.SwitchView;
import com.welrovan.sidebar.view.ToastOverlayManager;
import com.midelor.prefs.PrefsManager;
import com.tencent.mmkv.MMKV;
import rounded.corners.roundcorner.util.MiuiUtils;

import java.util.Calendar;

public class EyeProtectionActivity extends Activity implements SeekBar.OnSeekBarChangeListener,
        SwitchView.OnSwitchListener {

    /**
     * Exactly one of overlay and panel is non-null after onCreate; usePanel says which, so code
     * must check it before dereferencing either.
     */
    private OverlayManager overlay;
    private ToastOverlayManager panel;
    private boolean usePanel;

    SwitchView eyeProtectionSwitch;
    SwitchView timingSwitch;
    SwitchView startTimeSwitch;
    SwitchView endTimeSwitch;
    SeekBar brightnessSeekBar;

    /**
     * Mirror of the main switch, set in onCreate and on each main-switch tap.
     */
    boolean eyeProtectionEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h);

        // Each switch reports taps to onItemSelected with its own view id, which that method uses
        // to tell them apart.
        eyeProtectionSwitch = findViewById(R.id.G);
        eyeProtectionSwitch.setListener(this, eyeProtectionSwitch.getId());
        timingSwitch = findViewById(R.id.H);
        timingSwitch.setListener(this, timingSwitch.getId());
        startTimeSwitch = findViewById(R.id.L);
        startTimeSwitch.setListener(this, startTimeSwitch.getId());
        endTimeSwitch = findViewById(R.id.D);
        endTimeSwitch.setListener(this, endTimeSwitch.getId());
        brightnessSeekBar = (SeekBar) findViewById(R.id.F);
        brightnessSeekBar.setOnSeekBarChangeListener(this);

        // Xiaomi devices on MIUI 8 below API 25 use the toast-based panel; all others use
        // OverlayManager. This must come before setProgress below, because the seek-bar listener
        // is already attached and onProgressChanged dereferences whichever manager is chosen.
        if (TextUtils.equals("Xiaomi", Build.BRAND) &&
                SystemBarUtils.getMiuiVersion() == 8 && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            panel = ToastOverlayManager.getInstance(this);
            overlay = null;
            usePanel = true;
        } else {
            overlay = OverlayManager.getInstance(this);
            panel = null;
            usePanel = false;
        }

        timingSwitch.hideMask();
        startTimeSwitch.hideMask();

        int brightness = FeatureState.getOverlayAlpha();
        // Converts stored alpha 0..255 to percent 0..100; e.g. alpha 128 gives 12800 / 255 = 50.2,
        // rounded to 50. If this differs from the current progress, onProgressChanged runs and
        // writes the alpha back.
        brightnessSeekBar.setProgress(Math.round(brightness * 100 / 255f));

        boolean eyeProtectionEnable = FeatureState.isEnabled();
        eyeProtectionSwitch.setChecked(eyeProtectionEnable);
        eyeProtectionEnabled = eyeProtectionEnable;
        boolean timingEnable = FeatureState.isScheduled();
        timingSwitch.setChecked(timingEnable);
        // The stored start and end strings are shown unchanged as the row subtitles.
        String startTime = FeatureState.getStartTime();
        startTimeSwitch.setSubtitle(startTime);
        String endTime = FeatureState.getEndTime();
        endTimeSwitch.setSubtitle(endTime);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.n));
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);

            // Before API 19 the up icon is found by walking the system action_bar view: the first
            // child's first child if that is an ImageView, else the first child of a LinearLayout
            // at index 1. Either way the icon is replaced and padded 17dp left and 15dp right.
            if (Build.VERSION.SDK_INT < 19) { // below KitKat
                int resId = Resources.getSystem().getIdentifier("action_bar",
                        "id", "android");
                ViewGroup actionBarCompat = null;
                if (resId > 0) {
                    actionBarCompat = (ViewGroup) getWindow()
                            .findViewById(resId);
                }

                if (actionBarCompat != null
                        && actionBarCompat.getChildCount() != 0
                        && actionBarCompat != null
                        && actionBarCompat.getChildAt(0) != null) {
                    // the first child is the up button
                    ViewGroup v = (ViewGroup) actionBarCompat.getChildAt(0);

                    if (v != null && v.getChildAt(0) != null && v.getChildAt(0) instanceof ImageView) {
                        ImageView up = (ImageView) v.getChildAt(0);
                        up.setImageResource(R.drawable.a);
                        up.setPadding(SystemBarUtils.dpToPx(17.0F, getResources()
                                .getDisplayMetrics()), 0, SystemBarUtils.dpToPx(15.0F,
                                getResources().getDisplayMetrics()), 0);
                    } else if (v != null && v.getChildAt(1) != null && v.getChildAt(1) instanceof LinearLayout) {
                        v = (ViewGroup) v.getChildAt(1);
                        if (v.getChildAt(0) != null && v.getChildAt(0) instanceof ImageView) {
                            ImageView up = (ImageView) v.getChildAt(0);
                            up.setImageResource(R.drawable.a);
                            up.setPadding(SystemBarUtils.dpToPx(17.0F, getResources()
                                    .getDisplayMetrics()), 0, SystemBarUtils.dpToPx(15.0F,
                                    getResources().getDisplayMetrics()), 0);
                        }
                    }
                }
            } else {
                // From API 19 the system up view is looked up by id; a missing view or one that is
                // not an ImageView throws inside the try and is ignored, leaving the default icon.
                int resId = Resources.getSystem().getIdentifier("up", "id", "android");
                if (resId > 0) {
                    try {
                        ImageView up = (ImageView) getWindow().findViewById(resId);
                        up.setImageResource(R.drawable.a);
                        up.setPadding(SystemBarUtils.dpToPx(17.0F, getResources().getDisplayMetrics()),
                                0, SystemBarUtils.dpToPx(17.0F, getResources().getDisplayMetrics()), 0);
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        actionBar = getActionBar();
        if (actionBar != null) {
            // Tints the status bar with color e, passing the action bar's current height.
            SystemBarUtils.setTranslucentBar(getWindow(), ContextCompat.getColor(this, R.color.e), actionBar.getHeight());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button closes the screen; the event still goes to super, whose result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Inverse of the onCreate conversion: percent 50 gives 127.5, rounded to 128. Runs for
        // programmatic changes as well as drags, since fromUser is not checked, and saves
        // immediately before updating the live overlay.
        int alpha = Math.round(progress / 100f * 255f);
        PrefsManager.getInstance(this).putIntNow(PrefsManager.getDefaultPrefsName(this),
                "pref_eye_protection_color", alpha);

        if (usePanel) {
            panel.setOverlayAlpha(alpha);
        } else {
            overlay.setOverlayAlpha(alpha);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onItemSelected(int id) {
        if (id == R.id.G) {
            // Main switch: reads the state the switch already shows, and on a failed precondition
            // flips it back off and returns before anything is saved or broadcast.
            eyeProtectionEnabled = eyeProtectionSwitch.isChecked();
            // On Xiaomi with MIUI above 8 or Android N and no navigation bar, enabling is blocked
            // behind the Xiaomi permission dialog.
            if (eyeProtectionEnabled
                    && TextUtils.equals("Xiaomi", Build.BRAND)
                    && (SystemBarUtils.getMiuiVersion() > 8 || SystemBarUtils.isAndroidN)
                    && !SystemBarUtils.hasNavigationBar(this)) {
                showXiaomiPermissionDialog();
                eyeProtectionSwitch.setChecked(false);
                return;
            }
            // On Android N without overlay permission, enabling is blocked behind the
            // overlay-permission dialog.
            if (eyeProtectionEnabled
                    && SystemBarUtils.isAndroidN
                    && !MiuiUtils.canDrawOverlays(this)) {
                showOverlayPermissionDialog();
                eyeProtectionSwitch.setChecked(false);
                return;
            }
            FeatureState.setEnabled(eyeProtectionEnabled);

            // Turning on shows the overlay directly or lets the panel apply the schedule; turning
            // off hides it in both paths.
            if (eyeProtectionEnabled) {
                if (usePanel) {
                    panel.checkSchedule();
                } else {
                    overlay.showOverlay();
                }
            } else {
                stopProtection();
            }
            // Announces the new state to components of this app; setPackage limits delivery to
            // this package.
            final Intent intent = new Intent();
            intent.setAction("action_update_tools_view_eye_protection");
            intent.putExtra("eyeProtection", eyeProtectionEnabled);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        } else if (id == R.id.H) {
            // Schedule switch: the same two precondition checks as the main switch, then the flag
            // is committed synchronously to the default MMKV store.
            boolean timingEnabled = timingSwitch.isChecked();
            if (timingEnabled
                    && TextUtils.equals("Xiaomi", Build.BRAND)
                    && (SystemBarUtils.getMiuiVersion() > 8 || SystemBarUtils.isAndroidN)
                    && !SystemBarUtils.hasNavigationBar(this)) {
                showXiaomiPermissionDialog();
                timingSwitch.setChecked(false);
                return;
            }
            if (timingEnabled
                    && SystemBarUtils.isAndroidN
                    && !MiuiUtils.canDrawOverlays(this)) {
                showOverlayPermissionDialog();
                timingSwitch.setChecked(false);
                return;
            }
            MMKV.defaultMMKV().edit()
                    .putBoolean("pref_protection_timing", timingEnabled).commit();

            if (timingEnabled) {
                startProtection();
            }

            // If the schedule is turned on while the current time is inside the window, the main
            // switch is also shown as on.
            if (timingEnabled && isInProtectionPeriod()) {
                eyeProtectionSwitch.setChecked(true);
            }
        } else if (id == R.id.L) {
            // Start-time row: both precondition checks, with no switch to reset, then a 24-hour
            // picker opens at the stored time. The stored string must split on ':' into two
            // integer parts, or parsing throws.
            if (TextUtils.equals("Xiaomi", Build.BRAND) &&
                    (SystemBarUtils.getMiuiVersion() > 8 || SystemBarUtils.isAndroidN) &&
                    !SystemBarUtils.hasNavigationBar(this)) {
                showXiaomiPermissionDialog();
                return;
            }
            if (SystemBarUtils.isAndroidN && !MiuiUtils.canDrawOverlays(this)) {
                showOverlayPermissionDialog();
                return;
            }
            String startTime = FeatureState.getStartTime();
            String[] startTimes = startTime.split(":");
            int startHours = Integer.valueOf(startTimes[0]);
            int startMinutes = Integer.valueOf(startTimes[1]);
            TimePickerDialog startTimeDialog = new TimePickerDialog(this, new StartTimeSetListener(this), startHours, startMinutes, true);
            startTimeDialog.show();
        } else if (id == R.id.D) {
            // End-time row mirrors the start-time row, with the chosen time going to
            // EndTimeSetListener.
            if (TextUtils.equals("Xiaomi", Build.BRAND) &&
                    (SystemBarUtils.getMiuiVersion() > 8 || SystemBarUtils.isAndroidN) &&
                    !SystemBarUtils.hasNavigationBar(this)) {
                showXiaomiPermissionDialog();
                return;
            }
            if (SystemBarUtils.isAndroidN && !MiuiUtils.canDrawOverlays(this)) {
                showOverlayPermissionDialog();
                return;
            }
            String endTime = FeatureState.getEndTime();
            String[] endTimes = endTime.split(":");
            int endHours = Integer.valueOf(endTimes[0]);
            int endMinutes = Integer.valueOf(endTimes[1]);
            TimePickerDialog endTimeDialog = new TimePickerDialog(this, new EndTimeSetListener(this), endHours, endMinutes, true);
            endTimeDialog.show();
        }
    }


    private void showXiaomiPermissionDialog() {
        // One-element array so the button listener and the dismiss listener share one mutable
        // flag.
        final boolean[] isDismiss = {false};
        final DialogBuilder permissionDialog = new DialogBuilder(this);
        permissionDialog.setTitle(R.string.v).setMessage(R.string.I);
        permissionDialog.setPositiveButton(R.string.s, new XiaomiPermissionListener(this, isDismiss, permissionDialog));
        permissionDialog.setOnDismissListener(new ProtectionDismissListener(this, isDismiss));
        permissionDialog.show();
    }

    /**
     * Enables or disables the three schedule controls and the seek bar as a group; it reads the
     * activity's view fields, so onCreate must have run first.
     */
    static void setControlsEnabled(EyeProtectionActivity activity, boolean enabled) {
        activity.timingSwitch.setActive(enabled);
        activity.startTimeSwitch.setActive(enabled);
        activity.endTimeSwitch.setActive(enabled);
        activity.brightnessSeekBar.setEnabled(enabled);
    }

    private void showOverlayPermissionDialog() {
        final DialogBuilder permissionDialog = new DialogBuilder(this);
        permissionDialog.setTitle(R.string.v).setMessage(R.string.F);
        permissionDialog.setPositiveButton(R.string.s, new OverlayPermissionListener(this, permissionDialog)).show();
    }

    /**
     * The panel path re-evaluates the schedule; the overlay path sets manualOverride before
     * refreshOverlay so the refresh sees it.
     */
    void startProtection() {
        if (usePanel) {
            panel.checkSchedule();
        } else {
            overlay.manualOverride = true;
            overlay.refreshOverlay();
        }
    }

    void stopProtection() {
        if (usePanel) {
            panel.hideOverlay();
        } else {
            overlay.hideOverlay();
        }
    }

    /**
     * Returns whether now lies in the start..end window, start inclusive and end exclusive. When
     * end is later than start, it is true for start <= now < end. When end is earlier, the window
     * wraps past midnight: e.g. 22:00 to 07:00 at 23:30 is in, since 22:00 is not later than
     * 23:30, while 12:00 is out, being before 22:00 and not before 07:00. Equal start and end
     * always give false.
     */
    static boolean isInProtectionPeriod() {
        String startTime = FeatureState.getStartTime();
        String endTime = FeatureState.getEndTime();

        final Calendar c = Calendar.getInstance();
        int curHours = c.get(Calendar.HOUR_OF_DAY);
        int curMinutes = c.get(Calendar.MINUTE);

        String[] startTimes = startTime.split(":");
        int startHours = Integer.valueOf(startTimes[0]);
        int startMinutes = Integer.valueOf(startTimes[1]);

        String[] endTimes = endTime.split(":");
        int endHours = Integer.valueOf(endTimes[0]);
        int endMinutes = Integer.valueOf(endTimes[1]);

        if (isSameDayRange(startHours, startMinutes, endHours, endMinutes)) {
            if (isSameDayRange(curHours, curMinutes, startHours, startMinutes)) {
                return false;
            }
            if (!isSameDayRange(curHours, curMinutes, endHours, endMinutes)) {
                return false;
            }
        } else if (startHours != endHours || startMinutes != endMinutes) {
            if (isSameDayRange(curHours, curMinutes, startHours, startMinutes)
                    && !isSameDayRange(curHours, curMinutes, endHours, endMinutes)) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    // true when startHour:startMinute lies later in the day than hour:minute
    private static boolean isSameDayRange(int hour, int minute,
                                          int startHour, int startMinute) {
        // Compares hours first and minutes only on equal hours, so equal times return false.
        if (startHour > hour) {
            return true;
        }
        return hour == startHour && startMinute > minute;
    }

    @Override
    protected void onResume() {
        // Nothing is reloaded on resume; the controls keep the values read in onCreate.
        super.onResume();
    }
}
