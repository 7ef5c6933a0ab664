package com.gs8.launcher.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gs8.launcher.AppInfo;
import com.gs8.launcher.Launcher;
import com.gs8.launcher.LauncherSettings.Favorites;
import com.gs8.launcher.locker.ChooseLockPattern;
import com.gs8.launcher.locker.Patterns;
import com.gs8.launcher.locker.UnlockPatternActivity;
import com.gs8.launcher.setting.data.SettingData;
import com.gs8.launcher.setting.pref.CommonSecurityAndPrivacyPrefActivity;
import com.welrovan.s8.galaxys.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppLockActivityTest {
    private static final ComponentName SMS = new ComponentName("com.example.sms", "com.example.sms.Main");
    private static final ComponentName NOTES = new ComponentName("com.example.notes", "com.example.notes.Main");

    private static void install(ComponentName app) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter launchable = new IntentFilter(Intent.ACTION_MAIN);
        launchable.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, launchable);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:" + app.getPackageName())));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Taps the security page's entry, as the user does.
    private static Intent tapSecurityEntry(String key) {
        CommonSecurityAndPrivacyPrefActivity page =
                Robolectric.buildActivity(CommonSecurityAndPrivacyPrefActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) page.getFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT");
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        return shadowOf(page).getNextStartedActivity();
    }

    private static View row(ListView list, ComponentName app) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (app.equals(((AppInfo) adapter.getItem(i)).componentName)) return adapter.getView(i, null, list);
        }
        throw new AssertionError("no row for " + app);
    }

    private static View popupView(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void theListSavesTheChosenAppsProtectSetsThePatternAndTheMenuTheTiming() {
        install(SMS);
        install(NOTES);
        // without an app lock pattern the security page's entry opens the app lock at once
        Intent open = tapSecurityEntry("pref_app_lock");
        assertEquals(AppLockActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<AppLockActivity> controller = Robolectric.buildActivity(AppLockActivity.class, open).setup();
        AppLockActivity lock = controller.get();
        ListView list = lock.findViewById(R.id.appList);
        // first use: the messaging app is chosen and listed first
        assertEquals(SMS, ((AppInfo) list.getAdapter().getItem(0)).componentName);
        assertTrue(((CheckBox) row(list, SMS).findViewById(R.id.mark)).isChecked());
        View notes = row(list, NOTES);
        notes.performClick();
        assertTrue(((CheckBox) notes.findViewById(R.id.mark)).isChecked());
        controller.pause().stop();
        assertEquals(SMS.flattenToString() + ";" + NOTES.flattenToString() + ";", SettingData.getSelectedApps());

        controller.restart().resume();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.button_layout).getVisibility());
        lock.findViewById(R.id.app_lock_done).performClick();
        Intent choose = shadowOf(lock).getNextStartedActivityForResult().intent;
        ChooseLockPattern chooser = Robolectric.buildActivity(ChooseLockPattern.class, choose).setup().get();
        Patterns.draw(chooser, 1, 4, 7, 8);
        Patterns.draw(chooser, 1, 4, 7, 8);
        assertEquals("1478", SettingData.getAppLockUnlockPattern());
        controller.pause().resume();
        assertEquals(View.GONE, lock.findViewById(R.id.button_layout).getVisibility());

        lock.findViewById(R.id.app_lock_more).performClick();
        popupView(R.id.menu2).performClick();
        assertEquals("pref_app_lock_time_exit_app", SettingData.getAppLockTime());
        popupView(R.id.menu1).performClick();
        assertEquals("pref_app_lock_time_turns_off", SettingData.getAppLockTime());
        assertEquals(lock.getString(R.string.app_lock_save_successfully), ShadowToast.getTextOfLatestToast());
    }

    private static UnlockPatternActivity unlockStartedBy(Launcher launcher) {
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(UnlockPatternActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(UnlockPatternActivity.class, started).setup().get();
    }

    @Test
    public void aLockedAppAsksForThePatternFirstEachTimeOrOnceTheScreenWentOff() {
        install(NOTES);
        SettingData.setAppLockUnlockPattern("1478");
        SettingData.setSelectedApps(NOTES.flattenToString() + ";");
        ContentValues app = new ContentValues();
        app.put(Favorites.CONTAINER, Favorites.CONTAINER_DESKTOP);
        app.put(Favorites.ITEM_TYPE, Favorites.ITEM_TYPE_APPLICATION);
        app.put(Favorites.TITLE, "Notes");
        app.put(Favorites.INTENT, new Intent(Intent.ACTION_MAIN).setComponent(NOTES).toUri(0));
        app.put(Favorites.CELLX, 0);
        app.put(Favorites.CELLY, 3);
        app.put(Favorites.SPANX, 1);
        app.put(Favorites.SPANY, 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Favorites.CONTENT_URI, app);
        Launcher.isShowTeachingView = false;
        SettingData.setIsFirstRunGuide();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        View icon = launcher.mWorkspace.getChildAt(launcher.mWorkspace.getChildCount() - 1);

        icon.performClick();
        UnlockPatternActivity unlock = unlockStartedBy(launcher);
        Patterns.draw(unlock, 1, 2, 3);
        assertFalse(unlock.isFinishing());
        Patterns.draw(unlock, 1, 4, 7, 8);
        assertEquals(NOTES, shadowOf(unlock).getNextStartedActivity().getComponent());
        assertTrue(unlock.isFinishing());
        icon.performClick();
        unlockStartedBy(launcher);

        // "after the screen turns off": once unlocked, it opens at once until the screen goes off
        SettingData.setAppLockTime("pref_app_lock_time_turns_off");
        icon.performClick();
        assertEquals(NOTES, shadowOf(launcher).getNextStartedActivity().getComponent());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        icon.performClick();
        unlockStartedBy(launcher);
    }
}
