package com.gs8.launcher.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.gs8.launcher.AppInfo;
import com.gs8.launcher.LauncherAppState;
import com.gs8.launcher.setting.LauncherPrefs;
import com.gs8.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppChooserActivityTest {

    private static AppChooserActivity choose(String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppChooserActivity.class);
        if (key != null) intent.putExtra("gesture_key", key);
        return Robolectric.buildActivity(AppChooserActivity.class, intent).setup().get();
    }

    private static void pick(AppChooserActivity chooser, int position) {
        chooser.getListView().performItemClick(null, position, position);
    }

    @Test
    public void anActionIsKeptAsItsIndexAndLaunchAnAppKeepsTheAppChosen() {
        AppChooserActivity chooser = choose("pref_gesture_swipe_up");
        pick(chooser, 3);
        assertEquals(3, SettingData.getGestureSwipeUp());
        assertTrue(chooser.isFinishing());

        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        shadowOf(chooser.getPackageManager()).addActivityIfNotPresent(notes);
        IntentFilter launchable = new IntentFilter(Intent.ACTION_MAIN);
        launchable.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(chooser.getPackageManager()).addIntentFilterForActivity(notes, launchable);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:com.example.notes")));
        shadowOf(Looper.getMainLooper()).idle();

        chooser = choose("pref_gesture_swipe_down");
        pick(chooser, 7);
        List<AppInfo> apps = LauncherAppState.getInstance(chooser).getModel().mBgAllAppsList.data;
        int position = -1;
        for (int i = 0; i < apps.size(); i++) {
            if (notes.equals(apps.get(i).componentName)) position = i;
        }
        assertEquals(apps.get(position).title, chooser.getListAdapter().getItem(position));
        pick(chooser, position);
        assertEquals(7, SettingData.getGestureSwipeDown());
        String[] app = GestureActionUtil.initStringData(SettingData.getGestureAppsPkg("pref_gesture_swipe_down_string"));
        assertEquals("com.example.notes", app[0]);
        assertEquals(String.valueOf(apps.get(position).title), app[2]);
    }

    @Test
    public void aShortcutIsKeptWithItsNameAndACancelledPickChangesNothing() {
        AppChooserActivity chooser = choose("pref_gesture_pinch_out");
        pick(chooser, 8);
        Intent pickShortcut = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK_ACTIVITY, pickShortcut.getAction());
        shadowOf(chooser).receiveResult(pickShortcut, Activity.RESULT_CANCELED, null);
        assertEquals(0, SettingData.getGesturePinchOut());

        pick(chooser, 8);
        pickShortcut = shadowOf(chooser).getNextStartedActivityForResult().intent;
        Intent creator = new Intent(Intent.ACTION_CREATE_SHORTCUT).setClassName("com.example.contacts", "com.example.contacts.Direct");
        shadowOf(chooser).receiveResult(pickShortcut, Activity.RESULT_OK, creator);
        Intent create = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(creator.getComponent(), create.getComponent());
        Intent shortcut = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:123"));
        shadowOf(chooser).receiveResult(create, Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call Ann"));

        assertEquals(8, SettingData.getGesturePinchOut());
        assertTrue(LauncherPrefs.getStringCustomDefault("pref_gesture_pinch_out_shortcut_intent", "")
                .contains("shortcut_extra_name=Call%20Ann"));
    }

    @Test
    public void withoutAGestureTheChooserCloses() {
        assertTrue(choose(null).isFinishing());
    }
}
