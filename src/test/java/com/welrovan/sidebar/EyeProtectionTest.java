package com.welrovan.sidebar;

import static com.welrovan.sidebar.Sidebar.open;
import static com.welrovan.sidebar.Sidebar.row;
import static com.welrovan.sidebar.Sidebar.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Binder;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gs8.launcher.Launcher;
import com.tencent.mmkv.MMKV;
import com.welrovan.sidebar.utils.FeatureState;
import com.welrovan.sidebar.view.OverlayManager;
import com.welrovan.sidebar.view.SwitchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp", shadows = EyeProtectionTest.AppOps.class)
public class EyeProtectionTest {

    /** The system's answer to checkOp (how the app reads the overlay permission) follows the modes the test sets. */
    @Implements(AppOpsManager.class)
    public static class AppOps extends ShadowAppOpsManager {
        @Implementation
        protected int checkOp(int op, int uid, String packageName) {
            int mode = checkOpNoThrow(op, uid, packageName);
            if (mode == AppOpsManager.MODE_ERRORED) {
                throw new SecurityException("op " + op + " denied");
            }
            return mode;
        }
    }

    @Before
    public void freshOverlay() {
        OverlayManager.instance = null;
    }

    /** The filter's window over the screen, if it is there. */
    private static boolean overlayShown() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                return true;
            }
        }
        return false;
    }

    /** "H:mm", hours from now. */
    private static String hoursFromNow(int hours) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, hours);
        return c.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", c.get(Calendar.MINUTE));
    }

    /** The colour a switch's image shows. */
    private static int shown(SwitchView view) {
        return ((GradientDrawable) view.findViewById(R.id.I).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void eyeCaresLongPressOpensItsScreenWhoseSwitchesAreLabelledAndShowTheirState() {
        Launcher launcher = startHome();
        row(open(launcher).findViewById(R.id.aB), "Eye care").performLongClick();
        EyeProtectionActivity screen = Robolectric.buildActivity(EyeProtectionActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        SwitchView filter = screen.findViewById(R.id.G);
        SwitchView schedule = screen.findViewById(R.id.H);
        assertEquals("Blue light filter", ((TextView) filter.findViewById(R.id.K)).getText().toString());
        assertEquals("Schedule", ((TextView) schedule.findViewById(R.id.K)).getText().toString());

        int off = shown(filter);
        filter.findViewById(R.id.C).performClick();
        int on = shown(filter);
        assertNotEquals(0, Color.alpha(off));
        assertNotEquals(0, Color.alpha(on));
        assertNotEquals(off, on);
        schedule.findViewById(R.id.C).performClick();
        assertEquals(on, shown(schedule));
        schedule.findViewById(R.id.C).performClick();
        assertEquals(off, shown(schedule));
    }

    @Test
    public void theScheduleLightsTheFilterInItsHoursAndTheSwitchAndIntensityDriveTheOverlay() {
        MMKV.defaultMMKV().putString("pref_protection_start_time", hoursFromNow(-1));
        MMKV.defaultMMKV().putString("pref_protection_end_time", hoursFromNow(2));
        EyeProtectionActivity screen = Robolectric.buildActivity(EyeProtectionActivity.class).setup().get();
        SwitchView filter = screen.findViewById(R.id.G);
        SwitchView schedule = screen.findViewById(R.id.H);
        assertEquals(hoursFromNow(2), ((TextView) screen.findViewById(R.id.D).findViewById(R.id.aP)).getText().toString());
        assertFalse(overlayShown());

        schedule.findViewById(R.id.C).performClick();
        assertTrue(FeatureState.isScheduled());
        assertTrue(overlayShown());
        assertTrue(FeatureState.isEnabled());
        assertTrue(filter.isChecked());

        ((SeekBar) screen.findViewById(R.id.F)).setProgress(80);
        assertEquals(204, FeatureState.getOverlayAlpha());
        // an intensity set stays as it is when the screen opens again
        ((SeekBar) screen.findViewById(R.id.F)).setProgress(37);
        int alpha = FeatureState.getOverlayAlpha();
        EyeProtectionActivity again = Robolectric.buildActivity(EyeProtectionActivity.class).setup().get();
        assertEquals(37, ((SeekBar) again.findViewById(R.id.F)).getProgress());
        assertEquals(alpha, FeatureState.getOverlayAlpha());

        filter.findViewById(R.id.C).performClick();
        assertFalse(FeatureState.isEnabled());
        assertFalse(overlayShown());
    }

    @Test
    public void theScheduleOutsideItsHoursLeavesTheScreenClear() {
        MMKV.defaultMMKV().putString("pref_protection_start_time", hoursFromNow(2));
        MMKV.defaultMMKV().putString("pref_protection_end_time", hoursFromNow(4));
        EyeProtectionActivity screen = Robolectric.buildActivity(EyeProtectionActivity.class).setup().get();

        screen.findViewById(R.id.H).findViewById(R.id.C).performClick();
        assertTrue(FeatureState.isScheduled());
        assertFalse(overlayShown());
        assertFalse(((SwitchView) screen.findViewById(R.id.G)).isChecked());
    }

    @Test
    public void theEyeToolTogglesTheFilterAndWithoutTheOverlayPermissionAsksForIt() {
        RecyclerView grid = open(startHome()).findViewById(R.id.aB);
        row(grid, "Eye care").performClick();
        assertTrue(FeatureState.isEnabled());
        assertTrue(overlayShown());
        row(grid, "Eye care").performClick();
        assertFalse(FeatureState.isEnabled());
        assertFalse(overlayShown());

        Context app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(24, Binder.getCallingUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        row(grid, "Eye care").performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(com.example.charginscreen.R.id.D);
        assertEquals(app.getString(R.string.F), message.getText().toString());
        assertFalse(FeatureState.isEnabled());
        assertFalse(overlayShown());
    }
}
