package com.gs8.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gs8.launcher.LauncherSettings.Favorites;
import com.gs8.launcher.setting.data.SettingData;
import com.welrovan.s8.galaxys.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayOutputStream;

/** Editing a desktop icon: EditInfoActivity sends the edit, the launcher applies it to the icon. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest {
    private static final ComponentName NOTES = new ComponentName("com.example.notes", "com.example.notes.Main");
    private Application app;
    private Launcher launcher;
    private BubbleTextView icon;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(NOTES);
        IntentFilter launchable = new IntentFilter(Intent.ACTION_MAIN);
        launchable.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(NOTES, launchable);
        ContentValues row = new ContentValues();
        row.put(Favorites.CONTAINER, Favorites.CONTAINER_DESKTOP);
        row.put(Favorites.ITEM_TYPE, Favorites.ITEM_TYPE_APPLICATION);
        row.put(Favorites.TITLE, "Notes");
        row.put(Favorites.INTENT, new Intent(Intent.ACTION_MAIN).setComponent(NOTES).toUri(0));
        row.put(Favorites.CELLX, 0);
        row.put(Favorites.CELLY, 3);
        row.put(Favorites.SPANX, 1);
        row.put(Favorites.SPANY, 1);
        app.getContentResolver().insert(Favorites.CONTENT_URI, row);
        SettingData.setIsFirstRunWelcome();
        SettingData.setIsFirstRunGuide();
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        icon = (BubbleTextView) launcher.mWorkspace.getChildAt(launcher.mWorkspace.getChildCount() - 1);
    }

    // The icon's edit action: a long press on it, let go where it is.
    private EditInfoActivity edit() {
        assertTrue(icon.performLongClick());
        long t = SystemClock.uptimeMillis();
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP,
                icon.getLeft() + icon.getWidth() / 2f, icon.getTop() + icon.getHeight() / 2f, 0));
        Intent started = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(EditInfoActivity.class, started).setup().get();
    }

    private static Intent ok(EditInfoActivity editor) {
        editor.findViewById(R.id.edit_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.welrovan.s8.galaxys.launcher_editinfo_action", sent.getAction());
        return sent;
    }

    private String rowTitle(long id) {
        try (Cursor c = app.getContentResolver().query(Favorites.CONTENT_URI, new String[]{Favorites.TITLE},
                Favorites._ID + " = " + id, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void aRenamedIconsTitleComesBackInTheBroadcastAndTheLauncherAppliesIt() {
        EditInfoActivity editor = edit();
        assertEquals("Notes", ((EditText) editor.findViewById(R.id.edit_icon_name)).getText().toString());
        ((EditText) editor.findViewById(R.id.edit_icon_name)).setText("  Memo ");

        Intent sent = ok(editor);
        long id = ((AppInfo) icon.getTag()).id;
        assertEquals("Memo", sent.getStringExtra("icon_title"));
        assertEquals(id, sent.getLongExtra("icon_id", -1));
        assertEquals(NOTES, sent.getParcelableExtra("component_name"));
        assertNotNull(sent.getParcelableExtra("icon_bitmap"));
        assertFalse(sent.getBooleanExtra("isReset", true));

        assertEquals("Memo", icon.getText().toString());
        assertEquals("Memo", rowTitle(id));
        // the drawer keeps its own label unless asked
        assertEquals("com.example.notes.Main", drawerApp().title.toString());
    }

    @Test
    public void anIconPackPickAppliedInTheDrawerIsKeptUntilAReset() {
        ComponentName pack = new ComponentName("com.example.iconpack", "com.example.iconpack.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(pack);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(pack, new IntentFilter("org.adw.launcher.THEMES"));
        EditInfoActivity editor = edit();
        clickTemplate(editor, 13); // "Icon pack": the installed packs, then the pack's icons
        shadowOf((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(17, pick.requestCode);
        assertEquals(ChangeIconSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals("com.example.iconpack", pick.intent.getStringExtra("package_name"));
        Bitmap picked = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picked.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("package_icon", png.toByteArray()));
        ((CheckBox) editor.findViewById(R.id.checkbox)).setChecked(true);

        Intent sent = ok(editor);
        assertTrue(sent.getBooleanExtra("isApplyInDrawer", false));
        assertEquals(8, ((Bitmap) sent.getParcelableExtra("icon_bitmap")).getWidth());
        assertNotNull(ChangeIconPreference.getInstance(app).getValue(NOTES.getPackageName(), NOTES.getClassName()));
        assertEquals(8, ((AppInfo) icon.getTag()).iconBitmap.getWidth());
        assertEquals(8, drawerApp().iconBitmap.getWidth());

        // the reset item gives the app its own icon back, and the kept one is dropped
        shadowOf(app).clearBroadcastIntents();
        editor = edit();
        clickTemplate(editor, 0);
        sent = ok(editor);
        assertTrue(sent.getBooleanExtra("isReset", false));
        assertNull(ChangeIconPreference.getInstance(app).getValue(NOTES.getPackageName(), NOTES.getClassName()));
        assertFalse(((AppInfo) icon.getTag()).iconBitmap.getWidth() == 8);
    }

    private static void clickTemplate(EditInfoActivity editor, int position) {
        RecyclerView templates = editor.findViewById(R.id.template_list);
        templates.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        templates.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private AppInfo drawerApp() {
        for (AppInfo info : LauncherAppState.getInstance(app).getModel().mBgAllAppsList.data) {
            if (NOTES.equals(info.componentName)) return info;
        }
        throw new AssertionError("Notes is not in the drawer");
    }
}
