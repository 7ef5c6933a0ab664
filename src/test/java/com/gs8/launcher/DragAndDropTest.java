package com.gs8.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gs8.launcher.LauncherSettings.Favorites;
import com.gs8.launcher.allapps.horizontal.AppsCustomizePagedView;
import com.gs8.launcher.setting.LauncherPrefs;
import com.gs8.launcher.setting.data.SettingData;
import com.gs8.launcher.switchwidget.SwitchWidget;
import com.welrovan.s8.galaxys.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Items (apps, widgets) dragged onto the desktop and the dock from the drawer, from cell to cell, and onto the remove target. */
@RunWith(RobolectricTestRunner.class)
public class DragAndDropTest {
    private static final ComponentName NOTES = new ComponentName("com.example.notes", "com.example.notes.Main");
    private Application app;
    private Launcher launcher;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Launcher.isShowTeachingView = false;
        SettingData.setIsFirstRunGuide();
    }

    private void install() {
        install(NOTES);
    }

    static void install(ComponentName component) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter launchable = new IntentFilter(Intent.ACTION_MAIN);
        launchable.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, launchable);
    }

    private void startHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClassName(app, Launcher.class.getName());
        launcher = Robolectric.buildActivity(Launcher.class, home).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // The finger moves to the centre of the desktop cell and lets go there.
    static void dropOnCell(Launcher launcher, float cellX, float cellY) {
        int edge = launcher.getResources().getDimensionPixelSize(R.dimen.dynamic_grid_edge_margin);
        Workspace desktop = launcher.mWorkspace;
        float cellWidth = (desktop.getWidth() - 2 * edge) / 4f;
        float cellHeight = (desktop.getHeight() - 2 * edge) / 5f;
        dropAt(launcher, edge + (cellX + 0.5f) * cellWidth, edge + (cellY + 0.5f) * cellHeight);
    }

    static void dropAt(Launcher launcher, float x, float y) {
        long t = SystemClock.uptimeMillis();
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private View drawerIcon() {
        return drawerIcon(launcher, NOTES);
    }

    static View drawerIcon(Launcher launcher, ComponentName app) {
        launcher.showAppsView(false, true, false);
        idle();
        AppsCustomizePagedView drawer = launcher.findViewById(R.id.apps_customize_pane_content);
        for (int page = 0; page < drawer.getChildCount(); page++) {
            CellLayout layout = (CellLayout) drawer.getPageAt(page);
            for (int i = 0; i < layout.getShortcutsAndWidgets().getChildCount(); i++) {
                View icon = layout.getShortcutsAndWidgets().getChildAt(i);
                if (app.equals(((AppInfo) icon.getTag()).componentName)) {
                    return icon;
                }
            }
        }
        throw new AssertionError(app + " is not in the drawer");
    }

    private BubbleTextView desktopIcon() {
        for (int i = 0; i < launcher.mWorkspace.getChildCount(); i++) {
            View child = launcher.mWorkspace.getChildAt(i);
            if (child.getTag() instanceof AppInfo && NOTES.equals(((AppInfo) child.getTag()).componentName)) {
                return (BubbleTextView) child;
            }
        }
        return null;
    }

    // The cell of the favourites row of Notes ("container:x,y"), or null without one.
    private String notesRow() {
        try (Cursor c = app.getContentResolver().query(Favorites.CONTENT_URI,
                new String[]{Favorites.CONTAINER, Favorites.CELLX, Favorites.CELLY, Favorites.INTENT}, null, null, null)) {
            while (c.moveToNext()) {
                if (!c.isNull(3) && c.getString(3).contains(NOTES.getPackageName())) {
                    return c.getInt(0) + ":" + c.getInt(1) + "," + c.getInt(2);
                }
            }
        }
        return null;
    }

    @Test
    public void anAppDraggedFromTheDrawerIsPutOnTheDesktopCellUnderIt() {
        install();
        startHome();
        assertTrue(drawerIcon().performLongClick());
        assertFalse(launcher.isAllAppsVisible());
        // an app of the drawer can't be removed
        assertEquals(View.GONE, launcher.findViewById(R.id.delete_target_text).getVisibility());

        dropOnCell(launcher, 2, 3);
        assertEquals("-100:2,3", notesRow());
        Workspace.LayoutParams lp = (Workspace.LayoutParams) desktopIcon().getLayoutParams();
        assertEquals(2, lp.cellX);
        assertEquals(3, lp.cellY);
        assertFalse(launcher.isAllAppsVisible());
    }

    @Test
    public void aDropOnATakenCellOrOffTheGridPutsNothingAndTheDrawerComesBack() {
        install();
        startHome();
        drawerIcon().performLongClick();
        dropOnCell(launcher, 1, 1); // the weather widget's row
        assertNull(notesRow());
        assertTrue(launcher.isAllAppsVisible());

        drawerIcon().performLongClick();
        dropAt(launcher, 1, 1); // in the desktop's margin
        assertNull(notesRow());
        assertTrue(launcher.isAllAppsVisible());
    }

    @Test
    public void aDesktopIconMovesToAFreeCellAndLeavesOnTheRemoveTarget() {
        install();
        startHome();
        launcher.addAppToDesktop(LauncherAppState.getInstance(app).getModel().mBgAllAppsList.data.stream()
                .filter(a -> NOTES.equals(a.componentName)).findFirst().get(), 0, 3);
        View deleteTarget = launcher.findViewById(R.id.delete_target_text);

        desktopIcon().performLongClick();
        assertEquals(View.VISIBLE, deleteTarget.getVisibility());
        dropOnCell(launcher, 0, 0); // the search bar's
        assertEquals("-100:0,3", notesRow());
        desktopIcon().performLongClick();
        dropOnCell(launcher, 3, 4);
        assertEquals("-100:3,4", notesRow());
        assertEquals(View.VISIBLE, desktopIcon().getVisibility());
        assertEquals(View.GONE, deleteTarget.getVisibility());

        desktopIcon().performLongClick();
        idle();
        dropAt(launcher, deleteTarget.getWidth() / 2f, deleteTarget.getHeight() / 2f);
        assertNull(notesRow());
        assertNull(desktopIcon());
    }

    // The widgets of the favourites rows, by the class that draws them.
    private String widgetRows() {
        StringBuilder rows = new StringBuilder();
        try (Cursor c = app.getContentResolver().query(Favorites.CONTENT_URI, new String[]{Favorites.APPWIDGET_PROVIDER, Favorites.CELLY},
                Favorites.ITEM_TYPE + " = " + Favorites.ITEM_TYPE_CUSTOM_APPWIDGET, null, Favorites.CELLY)) {
            while (c.moveToNext()) {
                rows.append(c.getString(0).replaceAll(".*\\.", "")).append(':').append(c.getInt(1)).append(' ');
            }
        }
        return rows.toString().trim();
    }

    @Test
    public void aWidgetIsPickedUpByALongPressOnItMovesAndLeavesOnTheRemoveTarget() {
        startHome();
        launcher.addCustomWidgetToDesktop(SwitchWidget.class.getName());
        idle();
        View deleteTarget = launcher.findViewById(R.id.delete_target_text);
        assertEquals("SearchWidget:0 WeatherWidget:1 SwitchWidget:2", widgetRows());

        // the search bar by its own long press, the toggles by one of theirs, the weather widget anywhere on it
        assertTrue(launcher.findViewById(R.id.search_content).performLongClick());
        idle();
        dropAt(launcher, deleteTarget.getWidth() / 2f, deleteTarget.getHeight() / 2f);
        ViewGroup toggles = launcher.findViewById(R.id.switch_container);
        assertTrue(toggles.getChildAt(3).performLongClick());
        dropOnCell(launcher, 1.5f, 4);
        assertEquals("WeatherWidget:1 SwitchWidget:4", widgetRows());
        assertTrue(((View) toggles.getParent()).isShown());

        assertTrue(launcher.mWorkspace.getChildAt(0).performLongClick());
        idle();
        dropAt(launcher, deleteTarget.getWidth() / 2f, deleteTarget.getHeight() / 2f);
        assertEquals("SwitchWidget:4", widgetRows());
        assertEquals(1, launcher.mWorkspace.getChildCount());
        assertNull(launcher.findViewById(R.id.search_content));
    }

    // The finger lets go over the dock, at the fraction of its width.
    static void dropOnDock(Launcher launcher, float fraction) {
        Hotseat dock = launcher.mHotseat;
        dropAt(launcher, dock.getLeft() + fraction * dock.getWidth(), dock.getTop() + dock.getHeight() / 2f);
    }

    // The titles of the dock's favourites rows in the order of their cells.
    private String dockRows() {
        StringBuilder titles = new StringBuilder();
        try (Cursor c = app.getContentResolver().query(Favorites.CONTENT_URI, new String[]{Favorites.TITLE},
                Favorites.CONTAINER + " = " + Favorites.CONTAINER_HOTSEAT, null, Favorites.CELLX)) {
            while (c.moveToNext()) {
                titles.append(c.getString(0)).append(' ');
            }
        }
        return titles.toString().trim();
    }

    @Test
    public void anAppGoesOntoTheDockFromTheDrawerAndTheDesktopAndOffItOntoTheDesktopAndTheRemoveTarget() {
        install();
        startHome();
        // a widget stays on the desktop
        assertTrue(launcher.mWorkspace.getChildAt(1).performLongClick());
        dropOnDock(launcher, 0.5f);
        assertEquals(0, launcher.mHotseat.getChildCount());
        assertEquals("SearchWidget:0 WeatherWidget:1", widgetRows());

        drawerIcon().performLongClick();
        dropOnDock(launcher, 0.5f);
        assertEquals("-101:0,0", notesRow());
        assertFalse(launcher.isAllAppsVisible());

        launcher.mHotseat.getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.delete_target_text).getVisibility());
        dropOnCell(launcher, 2, 3);
        assertEquals("-100:2,3", notesRow());
        assertEquals(0, launcher.mHotseat.getChildCount());

        desktopIcon().performLongClick();
        dropOnDock(launcher, 0.5f);
        assertEquals("-101:0,0", notesRow());
        assertNull(desktopIcon());

        launcher.mHotseat.getChildAt(0).performLongClick();
        idle();
        View deleteTarget = launcher.findViewById(R.id.delete_target_text);
        dropAt(launcher, deleteTarget.getWidth() / 2f, deleteTarget.getHeight() / 2f);
        assertNull(notesRow());
        assertEquals(0, launcher.mHotseat.getChildCount());
    }

    @Test
    public void dockItemsMoveToWhereTheyAreLetGoAndAFullDockTakesNoMore() {
        for (String name : new String[]{"A", "B", "C", "D"}) {
            ContentValues row = new ContentValues();
            row.put(Favorites.CONTAINER, Favorites.CONTAINER_HOTSEAT);
            row.put(Favorites.ITEM_TYPE, Favorites.ITEM_TYPE_APPLICATION);
            row.put(Favorites.TITLE, name);
            row.put(Favorites.INTENT, new Intent(Intent.ACTION_MAIN).setClassName("com.example." + name, "Main").toUri(0));
            row.put(Favorites.CELLX, name.charAt(0) - 'A');
            row.put(Favorites.CELLY, 0);
            app.getContentResolver().insert(Favorites.CONTENT_URI, row);
        }
        install();
        startHome();
        // let go just right of the gap between C and D, then D just left of the gap between B and C
        launcher.mHotseat.getChildAt(0).performLongClick();
        dropOnDock(launcher, 0.76f);
        assertEquals("B C A D", dockRows());
        launcher.mHotseat.getChildAt(3).performLongClick();
        dropOnDock(launcher, 0.24f);
        assertEquals("B D C A", dockRows());

        drawerIcon().performLongClick();
        dropOnDock(launcher, 0.5f);
        assertEquals("B D " + NOTES.getClassName() + " C A", dockRows());
        // five is the most: the app let go between two goes back to the drawer
        drawerIcon().performLongClick();
        dropOnDock(launcher, 0.4f);
        assertEquals("B D " + NOTES.getClassName() + " C A", dockRows());
        assertTrue(launcher.isAllAppsVisible());
    }

    @Test
    public void aNewInstallGetsAnIconOnTheFirstFreeCellWhileTheSettingIsOn() {
        startHome();
        install();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        idle();
        // the search bar and the weather widget take the first two rows
        assertEquals("-100:0,2", notesRow());

        app.getContentResolver().delete(Favorites.CONTENT_URI, Favorites.ITEM_TYPE + " = 0", null);
        shadowOf(app.getPackageManager()).removePackage(NOTES.getPackageName());
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        LauncherPrefs.putBoolean("pref_add_icon_to_home", false);
        install();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        idle();
        assertNull(notesRow());
    }
}
