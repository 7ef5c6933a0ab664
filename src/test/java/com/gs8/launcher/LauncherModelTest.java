package com.gs8.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class LauncherModelTest {

    private static AppInfo find(LauncherModel model, ComponentName component) {
        for (AppInfo info : model.mBgAllAppsList.data) {
            if (component.equals(info.componentName)) return info;
        }
        return null;
    }

    @Test
    public void theModelListsAnInstalledLauncherActivityUntilItsPackageIsRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        pm.addActivityIfNotPresent(notes);
        IntentFilter launchable = new IntentFilter(Intent.ACTION_MAIN);
        launchable.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(notes, launchable);
        pm.addActivityIfNotPresent(new ComponentName("com.example.notes", "com.example.notes.Settings"));

        LauncherModel model = LauncherAppState.getInstance(app).getModel();
        AppInfo info = find(model, notes);
        assertNotNull(info);
        assertEquals(notes, info.intent.getComponent());
        assertNotNull(info.iconBitmap);
        assertEquals(1, model.mBgAllAppsList.data.stream().filter(a -> a.componentName.getPackageName().equals("com.example.notes")).count());
        assertTrue(LauncherApplication.S_ALLAPPS_PKG.contains("com.example.notes"));

        pm.clearIntentFilterForActivity(notes);
        pm.removePackage("com.example.notes");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, find(model, notes));
        assertFalse(LauncherApplication.S_ALLAPPS_PKG.contains("com.example.notes"));
    }
}
