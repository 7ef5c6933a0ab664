package com.gs8.launcher;

import static com.gs8.launcher.DragAndDropTest.drawerIcon;
import static com.gs8.launcher.DragAndDropTest.dropAt;
import static com.gs8.launcher.DragAndDropTest.dropOnCell;
import static com.gs8.launcher.DragAndDropTest.dropOnDock;
import static com.gs8.launcher.DragAndDropTest.idle;
import static com.gs8.launcher.DragAndDropTest.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.gs8.launcher.LauncherSettings.Favorites;
import com.gs8.launcher.folder.Folder;
import com.gs8.launcher.folder.FolderIcon;
import com.gs8.launcher.locker.Patterns;
import com.gs8.launcher.locker.UnlockPatternActivity;
import com.gs8.launcher.setting.LauncherPrefs;
import com.gs8.launcher.setting.data.SettingData;
import com.welrovan.s8.galaxys.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Folders on the desktop and the dock: made by drops, opened, styled, and the private folder. */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {
    private static final ComponentName NOTES = new ComponentName("com.example.notes", "com.example.notes.Main");
    private static final ComponentName SMS = new ComponentName("com.example.sms", "com.example.sms.Main");
    private static final ComponentName MAPS = new ComponentName("com.example.maps", "com.example.maps.Main");
    private ActivityController<Launcher> controller;
    private Launcher launcher;

    @Before
    public void setUp() {
        Launcher.isShowTeachingView = false;
        SettingData.setIsFirstRunGuide();
        install(NOTES);
        install(SMS);
        install(MAPS);
    }

    private void startHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClassName(RuntimeEnvironment.getApplication(), Launcher.class.getName());
        controller = Robolectric.buildActivity(Launcher.class, home).setup();
        launcher = controller.get();
    }

    // A favourites row: a folder (app null) or an app, in the container at the cell; its id.
    private static long addRow(long container, ComponentName app, int cellX, int cellY) {
        ContentValues row = new ContentValues();
        row.put(Favorites.CONTAINER, container);
        row.put(Favorites.ITEM_TYPE, app == null ? Favorites.ITEM_TYPE_FOLDER : Favorites.ITEM_TYPE_APPLICATION);
        row.put(Favorites.TITLE, app == null ? "Tools" : app.getPackageName());
        if (app != null) {
            row.put(Favorites.INTENT, new Intent(Intent.ACTION_MAIN).setComponent(app).toUri(0));
        }
        row.put(Favorites.CELLX, cellX);
        row.put(Favorites.CELLY, cellY);
        row.put(Favorites.SPANX, 1);
        row.put(Favorites.SPANY, 1);
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver().insert(Favorites.CONTENT_URI, row));
    }

    // A desktop folder at the cell holding the apps.
    private static long addFolder(int cellX, ComponentName... apps) {
        long folder = addRow(Favorites.CONTAINER_DESKTOP, null, cellX, 2);
        for (int i = 0; i < apps.length; i++) {
            addRow(folder, apps[i], i, 0);
        }
        return folder;
    }

    // The rows as "type container:x,y name", in the order of their ids; a folder's id reads "folder".
    private static String rows(long folder) {
        StringBuilder rows = new StringBuilder();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Favorites.CONTENT_URI,
                null, Favorites.ITEM_TYPE + " != " + Favorites.ITEM_TYPE_CUSTOM_APPWIDGET, null, Favorites._ID)) {
            while (c.moveToNext()) {
                long container = c.getLong(c.getColumnIndexOrThrow(Favorites.CONTAINER));
                rows.append(c.getInt(c.getColumnIndexOrThrow(Favorites.ITEM_TYPE))).append(' ')
                        .append(container == folder ? "folder" : String.valueOf(container)).append(':')
                        .append(c.getInt(c.getColumnIndexOrThrow(Favorites.CELLX))).append(',')
                        .append(c.getInt(c.getColumnIndexOrThrow(Favorites.CELLY))).append(' ')
                        .append(c.getString(c.getColumnIndexOrThrow(Favorites.TITLE))).append(';');
            }
        }
        return rows.toString();
    }

    // The desktop's item on the cell, or null.
    private View desktopItem(int cellX, int cellY) {
        for (int i = 0; i < launcher.mWorkspace.getChildCount(); i++) {
            View child = launcher.mWorkspace.getChildAt(i);
            Workspace.LayoutParams lp = (Workspace.LayoutParams) child.getLayoutParams();
            if (lp.cellX == cellX && lp.cellY == cellY) {
                return child;
            }
        }
        return null;
    }

    // The desktop's folder of the title (any folder for null).
    private FolderIcon folderIcon(String title) {
        for (int i = 0; i < launcher.mWorkspace.getChildCount(); i++) {
            View child = launcher.mWorkspace.getChildAt(i);
            if (child instanceof FolderIcon && (title == null || title.contentEquals(((FolderIcon) child).getText()))) {
                return (FolderIcon) child;
            }
        }
        return null;
    }

    // The labels of the open folder's apps.
    private String openFolderApps() {
        AbstractFloatingView open = AbstractFloatingView.getTopOpenView(launcher);
        if (!(open instanceof Folder)) {
            return null;
        }
        ViewGroup content = (ViewGroup) ((ViewGroup) open).getChildAt(1);
        StringBuilder apps = new StringBuilder();
        for (int i = 0; i < content.getChildCount(); i++) {
            apps.append(((BubbleTextView) content.getChildAt(i)).getText()).append(';');
        }
        return apps.toString();
    }

    // The open folder's app icon at the index.
    private View openFolderApp(int index) {
        return ((ViewGroup) ((ViewGroup) AbstractFloatingView.getTopOpenView(launcher)).getChildAt(1)).getChildAt(index);
    }

    // The folder style's background under the icon's apps.
    private static GradientDrawable iconBackground(FolderIcon icon) {
        return (GradientDrawable) ((LayerDrawable) icon.getCompoundDrawables()[1]).getDrawable(0);
    }

    // The user went to the settings and comes back to the desktop.
    private void backFromSettings() {
        controller.pause().stop().restart().resume();
        idle();
    }

    @Test
    public void anAppDroppedOnAnAppMakesAFolderOfBothAndOneDroppedOnTheFolderJoinsIt() {
        addRow(Favorites.CONTAINER_DESKTOP, NOTES, 0, 2);
        addRow(Favorites.CONTAINER_DESKTOP, SMS, 1, 2);
        startHome();
        desktopItem(0, 2).performLongClick();
        dropOnCell(launcher, 1, 2);
        long folder = folderIcon(null).getFolderInfo().id;
        // Sms's row moved into the new folder, Notes's left the desktop for a row in it
        assertEquals("0 folder:0,0 com.example.sms;2 -100:1,2 Folder;0 folder:1,0 com.example.notes;", rows(folder));
        assertNull(desktopItem(0, 2));

        // Maps from the drawer joins the folder
        drawerIcon(launcher, MAPS).performLongClick();
        dropOnCell(launcher, 1, 2);
        assertEquals("0 folder:0,0 com.example.sms;2 -100:1,2 Folder;0 folder:1,0 com.example.notes;"
                + "0 folder:2,0 com.example.maps.Main;", rows(folder));
        // the icon shows the folder's apps over its background
        assertEquals(4, ((LayerDrawable) folderIcon(null).getCompoundDrawables()[1]).getNumberOfLayers());

        // read back on the next start
        startHome();
        FolderIcon icon = folderIcon("Folder");
        assertEquals(icon, desktopItem(1, 2));
        icon.performClick();
        assertEquals("com.example.sms;com.example.notes;com.example.maps.Main;", openFolderApps());
    }

    @Test
    public void aFolderOnTheRemoveTargetTakesItsAppsRowsWithIt() {
        long folder = addFolder(0, NOTES, SMS);
        startHome();
        assertTrue(folderIcon("Tools").performLongClick());
        idle();
        View deleteTarget = launcher.findViewById(R.id.delete_target_text);
        dropAt(launcher, deleteTarget.getWidth() / 2f, deleteTarget.getHeight() / 2f);
        assertEquals("", rows(folder));
        assertNull(folderIcon(null));
    }

    @Test
    public void anAppDroppedOnADockAppMakesAFolderInItsPlaceWhichTheDockKeepsAndATapOpens() {
        addRow(Favorites.CONTAINER_HOTSEAT, SMS, 0, 0);
        addRow(Favorites.CONTAINER_HOTSEAT, MAPS, 1, 0);
        startHome();
        drawerIcon(launcher, NOTES).performLongClick();
        dropOnDock(launcher, 0.25f);
        FolderIcon icon = (FolderIcon) launcher.mHotseat.getChildAt(0);
        long folder = icon.getFolderInfo().id;
        assertEquals("0 folder:0,0 com.example.sms;0 -101:1,0 com.example.maps;2 -101:0,0 Folder;"
                + "0 folder:1,0 com.example.notes.Main;", rows(folder));
        // the dock-background screen previews it as a folder
        LauncherApplication app = (LauncherApplication) launcher.getApplication();
        assertEquals(Boolean.TRUE, app.getDockFolders().get(0));
        assertEquals(icon.getCompoundDrawables()[1], app.getDockIcons().get(0));

        // Maps of the dock joins it and leaves the dock
        launcher.mHotseat.getChildAt(1).performLongClick();
        dropOnDock(launcher, 0.25f);
        assertEquals("0 folder:0,0 com.example.sms;2 -101:0,0 Folder;0 folder:1,0 com.example.notes.Main;"
                + "0 folder:2,0 com.example.maps;", rows(folder));
        assertEquals(1, launcher.mHotseat.getChildCount());
        // the folder stays in the dock
        icon.performLongClick();
        dropOnCell(launcher, 2, 3);
        assertEquals(icon, launcher.mHotseat.getChildAt(0));

        // read back on the next start
        startHome();
        launcher.mHotseat.getChildAt(0).performClick();
        assertEquals("com.example.sms;com.example.notes.Main;com.example.maps;", openFolderApps());
    }

    @Test
    public void aTapOpensTheFolderWhoseAppsLaunchAsFromTheDesktopAndOneDraggedOutLeavesIt() {
        SettingData.setAppLockUnlockPattern("1478");
        SettingData.setSelectedApps(SMS.flattenToString() + ";");
        long folder = addFolder(0, NOTES, SMS);
        startHome();
        folderIcon("Tools").performClick();
        idle();
        assertEquals("com.example.notes;com.example.sms;", openFolderApps());
        openFolderApp(0).performClick();
        assertEquals(NOTES, shadowOf(launcher).getNextStartedActivity().getComponent());
        // a locked app asks for its pattern first
        openFolderApp(1).performClick();
        assertEquals(UnlockPatternActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // Notes dragged onto the desktop leaves the folder, which closes; Sms, left alone, takes the folder's place
        assertTrue(openFolderApp(0).performLongClick());
        assertNull(AbstractFloatingView.getTopOpenView(launcher));
        dropOnCell(launcher, 3, 4);
        assertEquals("0 -100:0,2 com.example.sms;0 -100:3,4 com.example.notes;", rows(folder));
        assertNull(folderIcon(null));
        assertEquals(SMS, ((AppInfo) desktopItem(0, 2).getTag()).componentName);
        assertEquals(NOTES, ((AppInfo) desktopItem(3, 4).getTag()).componentName);
    }

    @Test
    public void folderStyleAndColourChangeTheFoldersLookOnTheReturnFromTheSettings() {
        addFolder(0, NOTES, SMS);
        startHome();
        FolderIcon icon = folderIcon("Tools");
        assertEquals(Color.WHITE, iconBackground(icon).getColor().getDefaultColor());

        LauncherPrefs.putInt("pref_folder_background_color", Color.BLUE);
        backFromSettings();
        assertEquals(Color.BLUE, iconBackground(icon).getColor().getDefaultColor());
        assertEquals(GradientDrawable.RECTANGLE, iconBackground(icon).getShape());
        icon.performClick();
        Folder open = (Folder) AbstractFloatingView.getTopOpenView(launcher);
        assertEquals(Color.BLUE, ((GradientDrawable) open.getBackground()).getColor().getDefaultColor());
        assertEquals(Color.WHITE, ((BubbleTextView) openFolderApp(0)).getCurrentTextColor());
        launcher.onBackPressed();
        assertNull(AbstractFloatingView.getTopOpenView(launcher));

        // the Note style has its own colour and a round icon
        LauncherPrefs.putString("ui_folder_style", "folder_galaxy_note_style");
        backFromSettings();
        int noteColour = launcher.getColor(R.color.folder_note_style_background);
        assertEquals(noteColour, iconBackground(icon).getColor().getDefaultColor());
        assertEquals(GradientDrawable.OVAL, iconBackground(icon).getShape());
        icon.performClick();
        assertEquals(noteColour, ((GradientDrawable) AbstractFloatingView.getTopOpenView(launcher).getBackground())
                .getColor().getDefaultColor());
    }

    @Test
    public void thePrivateFolderHoldsTheChosenAppsAndOpensOnlyAfterThePattern() {
        SettingData.setCommonChangeUnlockPattern("1478");
        SettingData.setCommonPrivateFolderApps(NOTES.getPackageName());
        addRow(Favorites.CONTAINER_DESKTOP, MAPS, 1, 2);
        startHome();
        FolderIcon icon = folderIcon(launcher.getString(R.string.editmode_private_folder_title));
        assertEquals(icon, desktopItem(0, 2));
        // no app joins it by a drop
        desktopItem(1, 2).performLongClick();
        dropOnCell(launcher, 0, 2);
        assertNotNull(desktopItem(1, 2));

        // a wrong pattern keeps it shut
        icon.performClick();
        Intent started = unlockStarted();
        UnlockPatternActivity unlock = Robolectric.buildActivity(UnlockPatternActivity.class, started).setup().get();
        Patterns.draw(unlock, 1, 2, 3);
        assertFalse(unlock.isFinishing());
        unlock.onBackPressed();
        shadowOf(launcher).receiveResult(started, shadowOf(unlock).getResultCode(), null);
        assertNull(AbstractFloatingView.getTopOpenView(launcher));

        icon.performClick();
        started = unlockStarted();
        unlock = Robolectric.buildActivity(UnlockPatternActivity.class, started).setup().get();
        Patterns.draw(unlock, 1, 4, 7, 8);
        assertTrue(unlock.isFinishing());
        shadowOf(launcher).receiveResult(started, shadowOf(unlock).getResultCode(), null);
        assertEquals(1, openFolderApps().split(";").length);
        assertEquals(NOTES, ((AppInfo) openFolderApp(0).getTag()).componentName);
    }

    // The pattern screen the launcher asked for the private folder (tag 1104), with the folder's icon.
    private Intent unlockStarted() {
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(1104, started.requestCode);
        assertEquals(1104, started.intent.getIntExtra("extra_requestcode_tag", 0));
        assertNotNull((Bitmap) started.intent.getBundleExtra("extra_bundle").getParcelable("extra_icon_bitmap"));
        return started.intent;
    }

    @Test
    public void hiddenAndPrivateAppsLeaveFoldersAndTheDesktopAndAFolderLeftWithOneAppOrNoneGoes() {
        addFolder(0, NOTES, SMS);
        long second = addFolder(1, NOTES, MAPS, SMS);
        addRow(Favorites.CONTAINER_DESKTOP, SMS, 3, 2);
        startHome();
        assertEquals(SMS, ((AppInfo) desktopItem(3, 2).getTag()).componentName);
        SettingData.setHideAppsPkg(launcher, "com.example.sms");
        SettingData.setCommonPrivateFolderApps(NOTES.getPackageName());
        idle();
        backFromSettings();
        // the first folder is left empty and goes; the second gives its place to Maps; Notes is in the private folder
        assertEquals("0 -100:1,2 com.example.maps;", rows(second));
        assertNull(desktopItem(0, 2));
        assertEquals(MAPS, ((AppInfo) desktopItem(1, 2).getTag()).componentName);
        assertNull(desktopItem(3, 2));
        FolderIcon privateFolder = (FolderIcon) desktopItem(2, 2);
        assertTrue(privateFolder.getFolderInfo().isPrivate);
        assertEquals(NOTES, privateFolder.getFolderInfo().contents.get(0).componentName);
    }
}
