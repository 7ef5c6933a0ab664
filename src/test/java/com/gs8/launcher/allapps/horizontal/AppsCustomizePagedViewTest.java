package com.gs8.launcher.allapps.horizontal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.gs8.launcher.AppInfo;
import com.gs8.launcher.BubbleTextView;
import com.gs8.launcher.CellLayout;
import com.gs8.launcher.Launcher;
import com.gs8.launcher.LauncherAppState;
import com.gs8.launcher.SuggestAppInfo;
import com.gs8.launcher.locker.Patterns;
import com.gs8.launcher.locker.UnlockPatternActivity;
import com.gs8.launcher.recent.DrawerSortByFavoriteManager;
import com.gs8.launcher.setting.LauncherPrefs;
import com.gs8.launcher.setting.data.SettingData;
import com.gs8.launcher.view.RulerView;
import com.welrovan.s8.galaxys.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppsCustomizePagedViewTest {
    // Installed before the launcher starts; with the app itself ("S8 Launcher") the drawer holds 20 apps.
    private static final String[] LABELS = {"Zebra", "alarm", "Bank", "Camera", "Calendar", "Drive",
            "Email", "Files", "Gallery", "Health", "Maps", "Music", "Mail", "News", "Phone", "Radio",
            "Store", "Translate", "Weather"};

    private Application mApp;
    private ShadowPackageManager mPackages;
    private Launcher mLauncher;
    private AppsCustomizePagedView mDrawer;

    @Before
    public void setUp() throws Exception {
        // The recent apps are kept by a singleton: each test starts without any.
        Field instance = DrawerSortByFavoriteManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        mApp = RuntimeEnvironment.getApplication();
        mPackages = shadowOf(mApp.getPackageManager());
        for (String label : LABELS) {
            install(label);
        }
        Launcher.isShowTeachingView = false;
        SettingData.setIsFirstRunGuide();
        LauncherPrefs.putInt("pref_drawer_grid_row_size", 3);
        LauncherPrefs.putInt("pref_drawer_grid_cloumn_size", 3);
    }

    private ComponentName install(String label) {
        String pkg = "com.example." + label.toLowerCase();
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = component.getClassName();
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = pkg;
        mPackages.addOrUpdateActivity(activity);
        IntentFilter launchable = new IntentFilter(Intent.ACTION_MAIN);
        launchable.addCategory(Intent.CATEGORY_LAUNCHER);
        mPackages.addIntentFilterForActivity(component, launchable);
        return component;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void openDrawer() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClassName(mApp, Launcher.class.getName());
        mLauncher = Robolectric.buildActivity(Launcher.class, home).setup().get();
        reopenDrawer();
    }

    // Back to the desktop (as from the settings), then the drawer again.
    private void reopenDrawer() {
        mLauncher.onBackPressed();
        mLauncher.showAppsView(true, true, false);
        idle();
        mDrawer = mLauncher.findViewById(R.id.apps_customize_pane_content);
    }

    private static int backgroundOf(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private List<String> labelsOnPage(int page) {
        List<String> labels = new ArrayList<>();
        CellLayout layout = (CellLayout) mDrawer.getPageAt(page);
        for (int y = 0; y < layout.getCountY(); y++) {
            for (int x = 0; x < layout.getCountX(); x++) {
                View icon = layout.getChildAt(x, y);
                labels.add(icon == null ? null : String.valueOf(((BubbleTextView) icon).getText()));
            }
        }
        return labels;
    }

    private View iconOf(String label) {
        for (int page = 0; page < mDrawer.getChildCount(); page++) {
            CellLayout layout = (CellLayout) mDrawer.getPageAt(page);
            for (int i = 0; i < layout.getShortcutsAndWidgets().getChildCount(); i++) {
                View icon = layout.getShortcutsAndWidgets().getChildAt(i);
                if (!(icon.getTag() instanceof SuggestAppInfo) && label.equals(((BubbleTextView) icon).getText().toString())) {
                    return icon;
                }
            }
        }
        return null;
    }

    private void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 5; i++) {
            float x = fromX + (toX - fromX) * i / 5;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, y, 0));
        idle();
        // Two frames: the snap scroll ends, then the pager settles on its page.
        mDrawer.computeScroll();
        mDrawer.computeScroll();
    }

    @Test
    public void drawerListsTheAppsSortedOnPagesOfTheConfiguredGridAndSwipesBetweenThem() {
        LauncherPrefs.putBoolean("ui_drawer_text_visible", false);
        LauncherPrefs.putFloat("ui_drawer_icon_scale", 0.5f);
        openDrawer();

        assertEquals(3, mDrawer.getChildCount());
        assertEquals(List.of("alarm", "Bank", "Calendar", "Camera", "Drive", "Email", "Files", "Gallery", "Health"),
                labelsOnPage(0));
        assertEquals(Arrays.asList("Weather", "Zebra", null, null, null, null, null, null, null), labelsOnPage(2));
        BubbleTextView bank = (BubbleTextView) iconOf("Bank");
        assertEquals(Color.TRANSPARENT, bank.getCurrentTextColor());
        int iconSize = LauncherAppState.getIDP(mApp).getDeviceProfile(mApp).allAppsIconSizePx;
        assertEquals(iconSize / 2, bank.getCompoundDrawables()[1].getBounds().width());

        View dots = mLauncher.findViewById(R.id.apps_customize_page_indicator);
        swipe(mDrawer, mDrawer.getWidth() * 0.8f, mDrawer.getWidth() * 0.1f);
        assertEquals(1, mDrawer.getCurrentPage());
        assertEquals(mDrawer.getWidth(), mDrawer.getScrollX());
        assertEquals("Page 2 of 3", dots.getContentDescription());
        swipe(mDrawer, mDrawer.getWidth() * 0.4f, mDrawer.getWidth() * 0.45f);
        assertEquals(1, mDrawer.getCurrentPage());
    }

    @Test
    public void aSwipeUpOnTheDesktopOpensTheDrawer() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClassName(mApp, Launcher.class.getName());
        mLauncher = Robolectric.buildActivity(Launcher.class, home).setup().get();
        View desktop = mLauncher.mWorkspace;
        long t = SystemClock.uptimeMillis();
        float x = desktop.getWidth() / 2f;
        desktop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 400, 0));
        desktop.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 300, 0));
        desktop.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, 200, 0));
        assertTrue(mLauncher.isAllAppsVisible());
    }

    /** The letters the ruler draws, each with its baseline. */
    private static Map<String, Float> drawnLetters(RulerView ruler) {
        Map<String, Float> drawn = new LinkedHashMap<>();
        ruler.draw(new Canvas(Bitmap.createBitmap(ruler.getWidth(), ruler.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.put(text, y);
            }
        });
        return drawn;
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the recent glyph for the screen's density, as a phone does
    public void rulerDrawsTheAppsLettersInsideItAndJumpsToThePageOfATouchedLetter() {
        openDrawer();
        RulerView ruler = mLauncher.getAppsView().getRulerView();
        // Under the recent section's glyph, the index letters of the apps in the drawer's order.
        Map<String, Float> drawn = drawnLetters(ruler);
        assertEquals("ABCDEFGHMNPRSTWZ", String.join("", drawn.keySet()));
        float z = drawn.get("Z");
        float bottom = ruler.getHeight() - ruler.getPaddingBottom();
        assertTrue(z + " past " + bottom, z <= bottom);
        float y = z - mApp.getResources().getDimension(R.dimen.ruler_font_size) / 2;
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, y, 0));
        idle();

        assertEquals(2, mDrawer.getCurrentPage());
        assertEquals("Zebra", labelsOnPage(2).get(1));
    }

    @Test
    public void tappingAnAppStartsItAndPutsItInTheRecentRow() {
        openDrawer();
        iconOf("Maps").performClick();

        Intent started = shadowOf(mLauncher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.maps", "com.example.maps.Main"), started.getComponent());
        idle();
        assertEquals(List.of("Maps", "", ""), labelsOnPage(0).subList(0, 3));
        assertEquals("alarm", labelsOnPage(0).get(3));
    }

    @Test
    public void aRemovedAppLeavesThePagesAndANewInstallShowsInTheSuggestRow() {
        openDrawer();
        mPackages.clearIntentFilterForActivity(new ComponentName("com.example.bank", "com.example.bank.Main"));
        mPackages.removePackage("com.example.bank");
        mApp.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.bank")));
        idle();
        assertNull(iconOf("Bank"));
        assertEquals("Calendar", labelsOnPage(0).get(1));

        install("Notes");
        mApp.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        idle();
        CellLayout first = (CellLayout) mDrawer.getPageAt(0);
        SuggestAppInfo suggest = (SuggestAppInfo) first.getChildAt(0, 0).getTag();
        assertEquals(101, suggest.infoType);
        assertEquals("Notes", suggest.title.toString());
        assertTrue(iconOf("Notes") != null);
        assertFalse(first.getChildAt(1, 0).getTag() instanceof SuggestAppInfo
                && ((AppInfo) first.getChildAt(1, 0).getTag()).intent != null);
    }

    @Test
    public void theOpenDrawerTakesOnItsGridLabelsAndIconSizesSetMeanwhile() {
        openDrawer();
        LauncherPrefs.putInt("pref_drawer_grid_row_size", 4);
        LauncherPrefs.putInt("pref_drawer_grid_cloumn_size", 5);
        LauncherPrefs.putBoolean("ui_drawer_text_visible", false);
        LauncherPrefs.putFloat("ui_drawer_icon_scale", 0.5f);
        LauncherPrefs.putFloat("ui_drawer_text_size", 2f);
        reopenDrawer();

        assertEquals(1, mDrawer.getChildCount());
        assertEquals(List.of("alarm", "Bank", "Calendar", "Camera", "Drive"), labelsOnPage(0).subList(0, 5));
        BubbleTextView bank = (BubbleTextView) iconOf("Bank");
        assertEquals(Color.TRANSPARENT, bank.getCurrentTextColor());
        int iconSize = LauncherAppState.getIDP(mApp).getDeviceProfile(mApp).allAppsIconSizePx;
        assertEquals(iconSize / 2, bank.getCompoundDrawables()[1].getBounds().width());
        assertEquals(2 * LauncherAppState.getIDP(mApp).getDeviceProfile(mApp).allAppsIconTextSizePx,
                bank.getTextSize(), 0.5f);
    }

    @Test
    public void theDrawerBackgroundAndTheRulersLettersTakeTheColoursOfTheChosenStyle() {
        openDrawer();
        View pane = mLauncher.getAppsView();
        assertEquals(0x60000000, backgroundOf(pane));
        // what the drawer settings save for "Light"
        LauncherPrefs.putString("pref_drawer_bg_color_style", "Light");
        int dark = mApp.getColor(R.color.allapps_icon_text_dark_color);
        LauncherPrefs.putInt("ui_drawer_color", dark);
        reopenDrawer();
        assertEquals(0xFFF2F2F2, backgroundOf(pane));
        int[] letterColor = new int[1];
        RulerView ruler = mLauncher.getAppsView().getRulerView();
        ruler.draw(new Canvas(Bitmap.createBitmap(Math.max(1, ruler.getWidth()), Math.max(1, ruler.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                letterColor[0] = paint.getColor();
            }
        });
        assertEquals(dark & 0xFFFFFF, letterColor[0] & 0xFFFFFF);
    }

    @Test
    public void hiddenAppsLeaveThePagesTheRecentAndTheNewInstallsUntilShownAgain() {
        openDrawer();
        iconOf("Maps").performClick();
        install("Notes");
        mApp.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        idle();
        SettingData.setHideAppsPkg(mApp, "com.example.maps;com.example.notes");
        reopenDrawer();
        assertNull(iconOf("Maps"));
        assertNull(iconOf("Notes"));
        assertEquals("alarm", labelsOnPage(0).get(0));

        SettingData.setHideAppsPkg(mApp, "");
        reopenDrawer();
        assertEquals(List.of("Notes", "Maps", ""), labelsOnPage(0).subList(0, 3));
        assertTrue(iconOf("Maps") != null);
    }

    @Test
    public void hiddenAppsShowInTheDrawerAfterTheirPatternUntilItCloses() {
        SettingData.setHideAppsPkg(mApp, "com.example.maps");
        openDrawer();
        mLauncher.onBackPressed();
        SettingData.setCommonChangeUnlockPattern("1236");
        LauncherPrefs.putBoolean("pref_common_lock_hidden_app", true);
        mLauncher.showHiddenApps();
        ShadowActivity.IntentForResult asked = shadowOf(mLauncher).getNextStartedActivityForResult();
        assertEquals(UnlockPatternActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertFalse(mLauncher.isAllAppsVisible());
        UnlockPatternActivity unlock = Robolectric.buildActivity(UnlockPatternActivity.class, asked.intent).setup().get();
        Patterns.draw(unlock, 1, 2, 3, 6);
        shadowOf(mLauncher).receiveResult(asked.intent, shadowOf(unlock).getResultCode(), null);
        idle();
        assertTrue(mLauncher.isAllAppsVisible());
        assertTrue(iconOf("Maps") != null);

        reopenDrawer();
        assertNull(iconOf("Maps"));
        // without the lock they show at once
        mLauncher.onBackPressed();
        LauncherPrefs.putBoolean("pref_common_lock_hidden_app", false);
        mLauncher.showHiddenApps();
        idle();
        assertTrue(iconOf("Maps") != null);
    }
}
