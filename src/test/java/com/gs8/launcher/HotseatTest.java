package com.gs8.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gs8.launcher.locker.UnlockPatternActivity;
import com.gs8.launcher.setting.LauncherPrefs;
import com.gs8.launcher.setting.data.SettingData;
import com.gs8.launcher.setting.dock.DockBgSettingActivity;
import com.welrovan.s8.galaxys.launcher.R;
import com.welrovan.theme.IconThemeLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemProperties;

/** The dock: its default apps, the all-apps button, its labels and its background. */
@RunWith(RobolectricTestRunner.class)
public class HotseatTest {
    private static final ComponentName PHONE = new ComponentName("com.example.phone", "com.example.phone.Main");
    private static final ComponentName SMS = new ComponentName("com.example.sms", "com.example.sms.Main");
    private static final ComponentName BROWSER = new ComponentName("com.example.browser", "com.example.browser.Main");
    private static final ComponentName CAMERA = new ComponentName("com.example.camera", "com.example.camera.Main");
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Launcher.isShowTeachingView = false;
        SettingData.setIsFirstRunGuide();
    }

    // Phone, messages, browser and camera apps, each opened by its action and from the launcher.
    private void installDefaultApps() {
        install(PHONE, new IntentFilter(Intent.ACTION_DIAL));
        install(SMS, filter(Intent.ACTION_SENDTO, "smsto"));
        install(BROWSER, filter(Intent.ACTION_VIEW, "http"));
        install(CAMERA, new IntentFilter(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
    }

    private static IntentFilter filter(String action, String scheme) {
        IntentFilter filter = new IntentFilter(action);
        filter.addDataScheme(scheme);
        return filter;
    }

    private void install(ComponentName component, IntentFilter filter) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(component);
        IntentFilter launchable = new IntentFilter(Intent.ACTION_MAIN);
        launchable.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, launchable);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(component, filter);
    }

    private ActivityController<Launcher> startHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClassName(app, Launcher.class.getName());
        return Robolectric.buildActivity(Launcher.class, home).setup();
    }

    // The user went to the settings and comes back to the desktop.
    private static void backFromSettings(ActivityController<Launcher> controller) {
        controller.pause().stop().restart().resume();
    }

    private static ComponentName componentAt(Hotseat dock, int index) {
        return ((AppInfo) dock.getChildAt(index).getTag()).componentName;
    }

    @Test
    public void dockHoldsTheDefaultAppsWhichLaunchWithTheAppLockAndArePreviewed() {
        installDefaultApps();
        Launcher launcher = startHome().get();
        Hotseat dock = launcher.mHotseat;
        assertEquals(4, dock.getChildCount());
        ComponentName[] apps = {PHONE, SMS, BROWSER, CAMERA};
        for (int i = 0; i < apps.length; i++) {
            assertEquals(apps[i], componentAt(dock, i));
        }
        assertEquals(SMS.toString(), IconThemeLoader.getPrefString(IconThemeLoader.defaultSmsCn));

        dock.getChildAt(2).performClick();
        assertEquals(BROWSER, shadowOf(launcher).getNextStartedActivity().getComponent());
        SettingData.setAppLockUnlockPattern("1478");
        SettingData.setSelectedApps(CAMERA.flattenToString() + ";");
        dock.getChildAt(3).performClick();
        assertEquals(UnlockPatternActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // the dock-background screen previews the dock's icons
        RecyclerView preview = Robolectric.buildActivity(DockBgSettingActivity.class).setup().get()
                .findViewById(R.id.dock_preview_recyclerView);
        assertEquals(4, preview.getAdapter().getItemCount());
        assertEquals(Boolean.FALSE, ((LauncherApplication) app).getDockFolders().get(0));
    }

    @Test
    public void allAppsButtonShowsInTheMiddleOnlyAsTheWelcomeGuideChoseAndOpensTheDrawer() {
        installDefaultApps();
        assertEquals(4, startHome().get().mHotseat.getChildCount());

        SettingData.setNoAllAppButton(false); // the guide's "with the all apps button"
        Launcher launcher = startHome().get();
        Hotseat dock = launcher.mHotseat;
        assertEquals(5, dock.getChildCount());
        assertEquals(launcher.getString(R.string.all_apps_button_label), ((TextView) dock.getChildAt(2)).getText().toString());
        assertEquals(BROWSER, componentAt(dock, 3));
        dock.getChildAt(2).performClick();
        assertTrue(launcher.isAllAppsVisible());
    }

    @Test
    public void labelsAreHiddenAndShownAgainOnTheReturnFromTheDockSettings() {
        installDefaultApps();
        ActivityController<Launcher> controller = startHome();
        TextView phone = (TextView) controller.get().mHotseat.getChildAt(0);
        assertEquals(Color.WHITE, phone.getCurrentTextColor());

        SettingData.setShowDockAppLabel(false);
        backFromSettings(controller);
        assertEquals(Color.TRANSPARENT, phone.getCurrentTextColor());
        SettingData.setShowDockAppLabel(true);
        backFromSettings(controller);
        assertEquals(Color.WHITE, phone.getCurrentTextColor());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundTakesTheShapeColourAndAlphaOfTheDockSettingsOnTheReturn() {
        ShadowSystemProperties.override("qemu.hw.mainkeys", "0"); // a phone with a navigation bar
        ActivityController<Launcher> controller = startHome();
        Launcher launcher = controller.get();
        assertNull(launcher.mHotseat.getBackground());

        LauncherPrefs.putInt("ui_dock_background_color", Color.RED);
        ActivityController<DockBgSettingActivity> settings = Robolectric.buildActivity(DockBgSettingActivity.class).setup();
        settings.get().findViewById(R.id.dock_bg_enable).performClick();
        settings.get().findViewById(R.id.shape_platform).performClick();
        ((SeekBar) settings.get().findViewById(R.id.dock_alpha_seekBar)).setProgress(50);
        settings.pause().stop();
        backFromSettings(controller);

        // the platform: the lower half of the dock above the navigation bar (48 px), in red at half transparency
        Bitmap drawn = draw(launcher.mHotseat.getBackground());
        assertEquals(0, Color.alpha(drawn.getPixel(50, 50)));
        assertEquals(127, Color.alpha(drawn.getPixel(50, 140)));
        assertEquals(255, Color.red(drawn.getPixel(50, 140)));
        assertEquals(0, Color.alpha(drawn.getPixel(50, 190)));

        // over the navigation bar too
        LauncherPrefs.putBoolean("ui_dock_navigation_bar_bg_enable", true);
        backFromSettings(controller);
        assertEquals(127, Color.alpha(draw(launcher.mHotseat.getBackground()).getPixel(50, 190)));
    }

    private static Bitmap draw(Drawable background) {
        Bitmap drawn = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        background.setBounds(0, 0, 100, 200);
        background.draw(new Canvas(drawn));
        return drawn;
    }
}
