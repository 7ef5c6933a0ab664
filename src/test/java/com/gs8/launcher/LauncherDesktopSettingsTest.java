package com.gs8.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gs8.launcher.setting.LauncherPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherDesktopSettingsTest {

    private static ActivityController<Launcher> startHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClassName(RuntimeEnvironment.getApplication(), Launcher.class.getName());
        return Robolectric.buildActivity(Launcher.class, home).setup();
    }

    // The user went to the settings and comes back to the desktop.
    private static void backFromSettings(ActivityController<Launcher> controller) {
        controller.pause().stop().restart().resume();
    }

    @Test
    public void statusBarIsHiddenAndShownAgainWithDarkIconsOnlyOnTheDimmedBar() {
        LauncherPrefs.putBoolean("pref_desktop_hide_notification_bar", true);
        ActivityController<Launcher> controller = startHome();
        Window window = controller.get().getWindow();
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LauncherPrefs.putBoolean("pref_desktop_hide_notification_bar", false);
        LauncherPrefs.putBoolean("pref_desktop_transparent_notification_bar", false);
        LauncherPrefs.putBoolean("pref_desktop_dark_icons", true);
        backFromSettings(controller);
        assertEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR,
                window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        LauncherPrefs.putBoolean("pref_desktop_transparent_notification_bar", true);
        backFromSettings(controller);
        assertEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        assertEquals(0, window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void darkerOverlayTakesTheOpacityOnTheSettingsBroadcastAndGoesWhenSwitchedOff() {
        View dragLayer = startHome().get().getDragLayer();
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) dragLayer.getBackground()).getColor());

        LauncherPrefs.putBoolean("pref_desktop_darker_overlay_enable", true);
        LauncherPrefs.putInt("pref_desktop_darker_overlay", 40);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("action_change_desktop_darker_overlay_opacity"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.argb(102, 0, 0, 0), ((ColorDrawable) dragLayer.getBackground()).getColor());

        LauncherPrefs.putBoolean("pref_desktop_darker_overlay_enable", false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("action_change_desktop_darker_overlay_opacity"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) dragLayer.getBackground()).getColor());
    }

    @Test
    public void launcherTurnsWithThePhoneOnlyWhenRotationIsAllowed() {
        ActivityController<Launcher> controller = startHome();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().getRequestedOrientation());

        LauncherPrefs.putBoolean("pref_allowRotation", true);
        backFromSettings(controller);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, controller.get().getRequestedOrientation());
    }
}
