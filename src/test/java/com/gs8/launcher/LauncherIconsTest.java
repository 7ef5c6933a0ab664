package com.gs8.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.gs8.launcher.LauncherSettings.Favorites;
import com.gs8.launcher.setting.LauncherPrefs;
import com.gs8.launcher.setting.data.SettingData;
import com.welrovan.s8.galaxys.launcher.R;
import com.welrovan.theme.IconThemeLoader;
import com.welrovan.theme.store.util.PreviewFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The desktop's, the dock's and the drawer's icons follow the icon theme, and the desktop's the icon layout settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherIconsTest {
    // Mapped by the icon map (appfilter) of the downloaded themes; the built-in shapes have no art for it.
    private static final ComponentName CHROME = new ComponentName("com.android.chrome", "com.google.android.apps.chrome.Main");
    private static final ComponentName NOTES = new ComponentName("com.example.notes", "com.example.notes.Main");

    private Application mApp;

    @Before
    public void setUp() {
        Launcher.isShowTeachingView = false;
        SettingData.setIsFirstRunGuide();
        mApp = RuntimeEnvironment.getApplication();
    }

    private ActivityController<Launcher> startHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClassName(mApp, Launcher.class.getName());
        return Robolectric.buildActivity(Launcher.class, home).setup();
    }

    private void putOnDesktop(ComponentName component) {
        putOn(Favorites.CONTAINER_DESKTOP, component);
    }

    private void putOn(long container, ComponentName component) {
        ContentValues app = new ContentValues();
        app.put(Favorites.CONTAINER, container);
        app.put(Favorites.ITEM_TYPE, Favorites.ITEM_TYPE_APPLICATION);
        app.put(Favorites.TITLE, component.getClassName());
        app.put(Favorites.INTENT, new Intent(Intent.ACTION_MAIN).setComponent(component).toUri(0));
        app.put(Favorites.CELLX, 0);
        app.put(Favorites.CELLY, 3);
        app.put(Favorites.SPANX, 1);
        app.put(Favorites.SPANY, 1);
        mApp.getContentResolver().insert(Favorites.CONTENT_URI, app);
    }

    // The icon of the app's view among the views under the given one.
    private static BubbleTextView iconOf(View view, ComponentName component) {
        if (view instanceof BubbleTextView && view.getTag() instanceof AppInfo
                && component.equals(((AppInfo) view.getTag()).componentName)) {
            return (BubbleTextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BubbleTextView found = iconOf(((ViewGroup) view).getChildAt(i), component);
            if (found != null) return found;
        }
        return null;
    }

    private static Bitmap bitmapOf(BubbleTextView icon) {
        return ((BitmapDrawable) icon.getCompoundDrawables()[1]).getBitmap();
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void aStoreThemeAppliedGivesAMappedAppItsIconOnTheDesktopAndInTheDrawer() throws Exception {
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(CHROME);
        IntentFilter launchable = new IntentFilter(Intent.ACTION_MAIN);
        launchable.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(CHROME, launchable);
        putOnDesktop(CHROME);
        // the downloaded theme's icon for the drawable its map names
        File theme = new File(PreviewFiles.baseDir + "Neon");
        theme.mkdirs();
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(theme, "chrome.png"))) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Launcher launcher = startHome().get();
        assertNotEquals(Color.RED, centre(bitmapOf(iconOf(launcher.mWorkspace, CHROME))));

        // what the store's Apply sends (ThemeDownloadActivity)
        launcher.sendBroadcast(new Intent(mApp.getPackageName() + ".ACTION_APPLY_THEME").setPackage(mApp.getPackageName())
                .putExtra("EXTRA_THEME_FILE_NAME", "Neon").putExtra("EXTRA_THEME_PKG", "com.welrovan.theme.Neon")
                .putExtra("EXTRA_THEME_NAME", "Neon"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.welrovan.theme.Neon", IconThemeLoader.getDefaultThemePackage(mApp));
        assertEquals(Color.RED, centre(bitmapOf(iconOf(launcher.mWorkspace, CHROME))));
        launcher.showAppsView(false, false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, centre(bitmapOf(iconOf(launcher.findViewById(R.id.apps_customize_pane_content), CHROME))));
    }

    @Test
    public void anIconShapeChosenInTheSettingsPutsAnUnmappedAppOnTheShapesBack() {
        putOnDesktop(NOTES);
        putOn(Favorites.CONTAINER_HOTSEAT, NOTES);
        ActivityController<Launcher> home = startHome();
        // the default squircle's back leaves the corner out
        assertEquals(0, Color.alpha(bitmapOf(iconOf(home.get().mWorkspace, NOTES)).getPixel(0, 0)));

        home.pause();
        IconThemeLoader.saveThemePackageName("com.oro.launcher.o.square"); // the settings' "Square" (ThemePreFragment)
        home.resume();
        assertEquals(Color.WHITE, bitmapOf(iconOf(home.get().mWorkspace, NOTES)).getPixel(0, 0));
        assertEquals(Color.WHITE, bitmapOf(iconOf(home.get().mHotseat, NOTES)).getPixel(0, 0));
    }

    @Test
    public void underTheDefaultShapeChromeGoesOnTheShapesBackLikeAnyOtherApp() {
        putOnDesktop(CHROME);
        Bitmap chrome = bitmapOf(iconOf(startHome().get().mWorkspace, CHROME));
        assertEquals(0, Color.alpha(chrome.getPixel(0, 0)));
        assertEquals(255, Color.alpha(centre(chrome)));
    }

    @Test
    public void theDraggedPictureShowsTheIconAsTheScreenDoes() {
        putOnDesktop(NOTES);
        Launcher launcher = startHome().get();
        BubbleTextView icon = iconOf(launcher.mWorkspace, NOTES);
        assertTrue(icon.performLongClick());
        ViewGroup layer = launcher.getDragLayer();
        View picture = layer.getChildAt(layer.getChildCount() - 1);
        Bitmap drawn = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(drawn));
        int iconHeight = icon.getCompoundDrawables()[1].getBounds().height();
        assertEquals(255, Color.alpha(drawn.getPixel(icon.getWidth() / 2, icon.getPaddingTop() + iconHeight / 2)));
    }

    @Test
    public void theDesktopIconsTakeTheirSizeAndLabelsWhenComingBackFromTheIconLayoutScreen() {
        putOnDesktop(NOTES);
        ActivityController<Launcher> home = startHome();
        BubbleTextView icon = iconOf(home.get().mWorkspace, NOTES);
        int iconSize = LauncherAppState.getIDP(mApp).getDeviceProfile(mApp).iconSizePx;
        assertEquals((int) (iconSize * 0.9f), icon.getCompoundDrawables()[1].getBounds().width());
        assertEquals(Color.WHITE, icon.getCurrentTextColor());

        home.pause();
        // what IconLayoutActivity saves for the desktop
        LauncherPrefs.putFloat("ui_desktop_icon_scale", 1.1f);
        LauncherPrefs.putBoolean("ui_desktop_text_visible", false);
        home.resume();
        assertEquals((int) (iconSize * 1.1f), icon.getCompoundDrawables()[1].getBounds().width());
        assertEquals(Color.TRANSPARENT, icon.getCurrentTextColor());
    }
}
