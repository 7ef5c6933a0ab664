package com.gs8.launcher.setting.pref;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListView;

import com.gs8.launcher.AppInfo;
import com.gs8.launcher.LauncherAppState;
import com.gs8.launcher.LauncherSettings.Favorites;
import com.gs8.launcher.applock.AppLockActivity;
import com.gs8.launcher.locker.ChooseLockPattern;
import com.gs8.launcher.locker.Patterns;
import com.gs8.launcher.locker.UnlockPatternActivity;
import com.gs8.launcher.setting.LauncherPrefs;
import com.gs8.launcher.setting.data.SettingData;
import com.gs8.launcher.setting.fragment.CommonSecurityAndPrivacyPreFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonSecurityAndPrivacyPrefActivityTest {
    private CommonSecurityAndPrivacyPrefActivity activity;

    @Before
    public void setUp() {
        for (String pkg : new String[]{"com.example.sms", "com.example.notes"}) {
            ComponentName app = new ComponentName(pkg, pkg + ".Main");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
            IntentFilter launchable = new IntentFilter(Intent.ACTION_MAIN);
            launchable.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, launchable);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        }
        shadowOf(Looper.getMainLooper()).idle();
        activity = Robolectric.buildActivity(CommonSecurityAndPrivacyPrefActivity.class).setup().get();
    }

    private void tap(String key) {
        CommonSecurityAndPrivacyPreFragment page = (CommonSecurityAndPrivacyPreFragment)
                activity.getFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT");
        ListView list = page.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    // Checks the given apps in the chooser the entry opened and hands its answer back; says which came checked.
    private String choose(String key, int requestCode, String... packages) {
        tap(key);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectAppsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode & 0xffff);
        SelectAppsActivity chooser = Robolectric.buildActivity(SelectAppsActivity.class, started.intent).setup().get();
        ListView list = chooser.getListView();
        List<AppInfo> apps = LauncherAppState.getInstance(chooser).getModel().mBgAllAppsList.data;
        StringBuilder checked = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.isItemChecked(i)) checked.append(apps.get(i).componentName.getPackageName());
            if (Arrays.asList(packages).contains(apps.get(i).componentName.getPackageName()) != list.isItemChecked(i)) {
                list.performItemClick(null, i, i);
            }
        }
        chooser.onBackPressed();
        shadowOf(activity).receiveResult(started.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        return checked.toString();
    }

    @Test
    public void hiddenAppsGuestModeAndThePrivateFolderKeepTheAppsChosen() {
        ContentValues shortcut = new ContentValues();
        shortcut.put(Favorites.CONTAINER, Favorites.CONTAINER_DESKTOP);
        shortcut.put(Favorites.ITEM_TYPE, Favorites.ITEM_TYPE_APPLICATION);
        shortcut.put(Favorites.INTENT, new Intent().setClassName("com.example.notes", "com.example.notes.Main").toUri(0));
        activity.getContentResolver().insert(Favorites.CONTENT_URI, shortcut);
        assertEquals("", choose("pref_hide_apps", 68, "com.example.notes"));
        assertEquals("com.example.notes", SettingData.getHideAppsPkg());
        // hidden system wide (the default): its desktop shortcut goes too
        try (Cursor c = activity.getContentResolver().query(Favorites.CONTENT_URI, null,
                Favorites.ITEM_TYPE + " = " + Favorites.ITEM_TYPE_APPLICATION, null, null)) {
            assertEquals(0, c.getCount());
        }
        // the chooser starts from the apps kept
        assertEquals("com.example.notes", choose("pref_hide_apps", 68, "com.example.notes", "com.example.sms"));
        assertEquals(2, SettingData.getHideAppsPkg().split(";").length);

        choose("pref_common_set_hidden_apps_for_guest_mode", 71, "com.example.sms");
        assertEquals("com.example.sms", LauncherPrefs.getStringCustomDefault("pref_common_set_hidden_apps_for_guest_mode", ""));
        choose("pref_common_enable_private_folder_apps", 70, "com.example.notes");
        assertEquals("com.example.notes", SettingData.getCommonPrivateFolderApps());
    }

    @Test
    public void theAppLockEntryAsksForTheAppLockPatternOnceThereIsOneAndThePatternCanChange() {
        SettingData.setAppLockUnlockPattern("1478");
        tap("pref_app_lock");
        Intent started = shadowOf(activity).getNextStartedActivity();
        UnlockPatternActivity unlock = Robolectric.buildActivity(UnlockPatternActivity.class, started).setup().get();
        Patterns.draw(unlock, 1, 4, 7, 8);
        assertEquals(AppLockActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());

        tap("pref_common_change_unlock_pattern");
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChooseLockPattern.class.getName(), choose.intent.getComponent().getClassName());
        assertEquals(1102, choose.requestCode);
    }
}
