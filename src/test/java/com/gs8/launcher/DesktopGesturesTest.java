package com.gs8.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.gs8.launcher.setting.LauncherPrefs;
import com.gs8.launcher.setting.data.SettingData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DesktopGesturesTest {
    private static final ComponentName NOTES = new ComponentName("com.example.notes", "com.example.notes.Main");

    @Before
    public void pastTheFirstStart() {
        Launcher.isShowTeachingView = false;
        SettingData.setIsFirstRunWelcome();
        SettingData.setIsFirstRunGuide();
    }

    private static MotionEvent event(long downTime, long time, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(downTime, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** One finger (x, y) or two (x0, y0, x1, y1) put down on the screen, moved to `to` and lifted. */
    private static void touch(Launcher launcher, float[] from, float[] to) {
        View screen = launcher.getWindow().getDecorView();
        int second = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, from[0], from[1]));
        if (from.length == 4) {
            screen.dispatchTouchEvent(event(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << second), from));
        }
        float[] at = from.clone();
        for (int step = 1; step <= 5; step++) {
            for (int i = 0; i < at.length; i++) at[i] = from[i] + (to[i] - from[i]) * step / 5;
            screen.dispatchTouchEvent(event(t, t + 10 + step * 20, MotionEvent.ACTION_MOVE, at));
        }
        if (from.length == 4) {
            screen.dispatchTouchEvent(event(t, t + 120, MotionEvent.ACTION_POINTER_UP | (1 << second), to));
        }
        screen.dispatchTouchEvent(event(t, t + 130, MotionEvent.ACTION_UP, to[0], to[1]));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // On the desktop, above the dock.
    private static void swipe(Launcher launcher, boolean up) {
        touch(launcher, new float[]{160, up ? 360 : 100}, new float[]{160, up ? 100 : 360});
    }

    private static void doubleTap(Launcher launcher) {
        View screen = launcher.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 160, 300));
        screen.dispatchTouchEvent(event(t, t + 50, MotionEvent.ACTION_UP, 160, 300));
        screen.dispatchTouchEvent(event(t + 150, t + 150, MotionEvent.ACTION_DOWN, 160, 300));
        screen.dispatchTouchEvent(event(t + 150, t + 200, MotionEvent.ACTION_UP, 160, 300));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted(Launcher launcher) {
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void swipesDoTheActionsChosenWhenTheyHappenAndALockedAppAsksForItsPattern() {
        SettingData.setGestureAction("pref_gesture_swipe_down", "7");
        SettingData.setGestureAppsPkg(NOTES.getPackageName() + ";" + NOTES.getClassName() + ";Notes",
                "pref_gesture_swipe_down_string");
        Launcher launcher = LauncherTest.startHome();
        SettingData.setGestureAction("pref_gesture_swipe_up", "3");

        swipe(launcher, true);
        assertEquals("com.example.search.SearchActivity", nextStarted(launcher).getComponent().getClassName());
        assertFalse(launcher.isAllAppsVisible());
        swipe(launcher, false);
        assertEquals(NOTES, nextStarted(launcher).getComponent());

        SettingData.setAppLockUnlockPattern("1478");
        SettingData.setSelectedApps(NOTES.flattenToString() + ";");
        swipe(launcher, false);
        assertEquals("com.gs8.launcher.locker.UnlockPatternActivity", nextStarted(launcher).getComponent().getClassName());

        // "Hidden apps", behind their pattern while they are locked
        LauncherPrefs.putBoolean("pref_common_lock_hidden_app", true);
        SettingData.setGestureAction("pref_gesture_swipe_up", "12");
        swipe(launcher, true);
        assertEquals(1101, shadowOf(launcher).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void theDefaultSwipeUpOpensTheDrawerAndNoneDoesNothing() {
        Launcher launcher = LauncherTest.startHome();
        swipe(launcher, true);
        assertTrue(launcher.isAllAppsVisible());
        launcher.onBackPressed();

        SettingData.setGestureAction("pref_gesture_swipe_up", "0");
        swipe(launcher, true);
        assertFalse(launcher.isAllAppsVisible());
        assertNull(nextStarted(launcher));
        assertNull(AbstractFloatingView.getTopOpenView(launcher));
    }

    @Test
    public void pinchesOpenTheSettingsAndAShortcutAndADoubleTapLocksTheScreenOnceTheAdminIsGranted() {
        SettingData.setGestureAction("pref_gesture_pinch_in", "6");
        SettingData.setGestureAction("pref_gesture_pinch_out", "8");
        SettingData.setShortcutIntent("pref_gesture_pinch_out", new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123")).toUri(0));
        Launcher launcher = LauncherTest.startHome();

        // sideways, where one finger alone would slide the sidebar in
        touch(launcher, new float[]{60, 250, 260, 250}, new float[]{140, 250, 180, 250});
        assertEquals("com.gs8.launcher.setting.SettingsActivity", nextStarted(launcher).getComponent().getClassName());
        assertFalse(launcher.getSlidingMenu().isMenuShowing());
        touch(launcher, new float[]{160, 220, 160, 280}, new float[]{160, 100, 160, 400});
        assertEquals("tel:123", nextStarted(launcher).getDataString());

        // the default double tap locks the screen, through the device admin the user grants first
        doubleTap(launcher);
        Intent grant = nextStarted(launcher);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, grant.getAction());
        ComponentName admin = grant.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(new ComponentName(launcher, DeviceAdminReceiver.class), admin);
        shadowOf((DevicePolicyManager) launcher.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
        doubleTap(launcher);
        assertTrue(((KeyguardManager) launcher.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
    }

    @Test
    public void twoFingersLockTheLayoutAndEditTheHomeScreenAndATurnTogglesTheTorch() throws Exception {
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        ShadowCameraManager cameras = shadowOf(manager);
        cameras.addCamera("0", back);
        manager.setTorchMode("0", false);
        SettingData.setGestureAction("pref_gesture_two_fingers_down", "11");
        SettingData.setGestureAction("pref_gesture_two_fingers_rotate_cw", "13");
        Launcher launcher = LauncherTest.startHome();
        float[] high = {120, 150, 200, 150};
        float[] low = {120, 350, 200, 350};

        // down locks the layout; then up (by default: edit the home screen) offers to unlock it
        touch(launcher, high, low);
        assertTrue(SettingData.getDesktopLockDesktop());
        touch(launcher, low, high);
        assertNull(AbstractFloatingView.getTopOpenView(launcher));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        touch(launcher, low, high);
        assertNotNull(AbstractFloatingView.getTopOpenView(launcher));
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // a clockwise turn of 45 degrees
        float[] flat = {100, 250, 220, 250};
        float[] turned = {117.6f, 207.6f, 202.4f, 292.4f};
        touch(launcher, flat, turned);
        assertTrue(cameras.getTorchMode("0"));
        touch(launcher, flat, turned);
        assertFalse(cameras.getTorchMode("0"));
    }

    @Test
    public void noGestureActsWhileTheDrawerTheOptionsTheSidebarOrTheTutorialCoverTheDesktop() {
        SettingData.setGestureAction("pref_gesture_swipe_down", "3");
        Launcher launcher = LauncherTest.startHome();
        launcher.showAppsView(false, false, false);
        swipe(launcher, false);
        assertNull(nextStarted(launcher));
        launcher.onBackPressed();

        launcher.mWorkspace.performLongClick();
        swipe(launcher, false);
        assertNull(nextStarted(launcher));
        launcher.onBackPressed();

        launcher.getSlidingMenu().showMenu();
        swipe(launcher, false);
        assertNull(nextStarted(launcher));
        launcher.onBackPressed();

        launcher.showTeachingView();
        swipe(launcher, false);
        assertNull(nextStarted(launcher));
        launcher.removeTeachingView();
        swipe(launcher, false);
        assertEquals("com.example.search.SearchActivity", nextStarted(launcher).getComponent().getClassName());
    }
}
