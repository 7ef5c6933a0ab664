package com.gs8.launcher.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.webkit.WebView;

import com.gs8.launcher.BubbleTextView;
import com.gs8.launcher.setting.dock.DockBgSettingActivity;
import com.material.widget.Switch;
import com.welrovan.s8.galaxys.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent.setClass(RuntimeEnvironment.getApplication(), activity))
                .setup().get();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void iconLayoutSizesTheDesktopIconsAndKeepsTheLabelColourUnderItsOwnKey() {
        IconLayoutActivity activity = start(IconLayoutActivity.class, new Intent().putExtra("AppearanceType", "desktop"));
        SeekBar size = activity.findViewById(R.id.scale_seekbar);
        assertEquals(20, size.getProgress());

        size.setProgress(40);
        assertEquals(1.1f, SettingsProvider.getFloatCustomDefault("ui_desktop_icon_scale", 0f), 0.001f);
        assertEquals("120 %", ((TextView) activity.findViewById(R.id.scale_textview)).getText().toString());
        assertEquals(0.9f, SettingsProvider.getFloatCustomDefault("ui_drawer_icon_scale", 0.9f), 0f);

        activity.findViewById(R.id.label_color).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        find(picker.getWindow().getDecorView(), EditText.class).setText("#FF00FF00");
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.GREEN, LauncherPrefs.getIntCustomDefault("ui_desktop_text_color_dark", 0));
        assertEquals(Color.GREEN, ((BubbleTextView) ((LinearLayout) activity.findViewById(R.id.preview_icons)).getChildAt(0)).getCurrentTextColor());
        assertEquals(-1, LauncherPrefs.getIntCustomDefault("ui_dock_background_color", -1));
    }

    @Test
    public void iconLayoutWithoutExtrasShowsTheDrawerIcons() {
        IconLayoutActivity activity = start(IconLayoutActivity.class, new Intent());
        ((Switch) activity.findViewById(R.id.label_visible)).setChecked(false);
        assertFalse(SettingsProvider.getBooleanCustomDefault("ui_drawer_text_visible", true));
        assertTrue(SettingsProvider.getBooleanCustomDefault("ui_desktop_text_visible", true));
        LinearLayout icons = activity.findViewById(R.id.preview_icons);
        assertEquals(Color.TRANSPARENT, ((BubbleTextView) icons.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void dockBackgroundKeepsItsShapeColourAndAlphaWhenLeft() {
        ActivityController<DockBgSettingActivity> controller = Robolectric.buildActivity(DockBgSettingActivity.class).setup();
        DockBgSettingActivity activity = controller.get();
        // off by default: the settings under it say so
        activity.findViewById(R.id.disabled_dock_bg_setting_view).performClick();
        assertFalse(activity.findViewById(R.id.shape_round).isClickable());

        activity.findViewById(R.id.dock_bg_enable).performClick();
        ((RadioGroup) activity.findViewById(R.id.dock_shape_group)).check(R.id.shape_round);
        ((SeekBar) activity.findViewById(R.id.dock_alpha_seekBar)).setProgress(30);
        controller.pause().stop();

        assertTrue(SettingsProvider.getBoolean(activity, "ui_dock_background_enable", R.bool.default_dock_bg_enable));
        assertEquals(3, SettingsProvider.getIntCustomDefault("ui_dock_background_shape", 0));
        assertEquals(30, SettingsProvider.getIntCustomDefault("ui_dock_background_alpha", 0));
    }

    @Test
    public void searchStyleKeepsTheShapeAndTellsTheSearchBar() {
        SearchStyleActivity activity = start(SearchStyleActivity.class, new Intent());
        RadioGroup shapes = activity.findViewById(R.id.search_style_shapes);
        assertEquals(6, shapes.getChildCount());
        assertEquals(2, shapes.getCheckedRadioButtonId());

        shapes.getChildAt(5).performClick();
        assertEquals(5, SettingsProvider.getIntCustomDefault("ui_desktop_search_bar_background", 1));
        assertEquals("search_style_action",
                shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void helpShowsThePageOfTheAppsAssetsItIsAskedFor() throws Exception {
        HelpActivity activity = start(HelpActivity.class, new Intent().putExtra("switch_webview_select", 205));
        WebView web = activity.findViewById(R.id.webview);
        assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.pref_privacy_policy), activity.getTitle().toString());
        for (String page : new String[]{"help.html", "about.html", "privacy.html", "privacy_zh.html", "terms.html", "terms_zh.html"}) {
            try (InputStream in = activity.getAssets().open(page)) {
                assertNotEquals(-1, in.read());
            }
        }
    }

    @Test
    public void choosingTheHomeAppAsksTheSystemAndLeavesTheSecondHomeOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(SettingsActivity.isDefaultKKLauncher(activity));
        assertEquals(activity.getString(R.string.app_name), SettingsActivity.getDefaultLauncherTitle(activity,
                activity.getPackageName(), null, activity.getPackageName(), "com.gs8.launcher.Launcher"));

        SettingsActivity.makeDefaultLauncherPre(activity);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, activity.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(activity, HomeReset.class)));
    }
}
