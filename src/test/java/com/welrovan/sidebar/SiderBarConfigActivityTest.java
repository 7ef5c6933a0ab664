package com.welrovan.sidebar;

import static com.welrovan.sidebar.Sidebar.idle;
import static com.welrovan.sidebar.Sidebar.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.recyclerview.widget.RecyclerView;

import com.gs8.launcher.Launcher;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SiderBarConfigActivityTest {

    @Test
    public void theSwitchesAreKeptAndTheMasterSwitchTurnsThePanelOff() {
        SiderBarConfigActivity settings = Robolectric.buildActivity(SiderBarConfigActivity.class).setup().get();
        RecyclerView rows = settings.findViewById(R.id.aF);
        row(rows, "Memory").findViewById(R.id.R).performClick();
        row(rows, "Storage").findViewById(R.id.R).performClick();
        settings.findViewById(R.id.aA).performClick();

        MMKV prefs = MMKV.mmkvWithID("sidebar_pref");
        assertFalse(prefs.getBoolean("showMemoryClean", true));
        assertTrue(prefs.getBoolean("showBatteryManage", true));
        assertFalse(prefs.getBoolean("showStorageManage", true));
        assertFalse(MMKV.defaultMMKV().getBoolean(SiderBarConfigActivity.SIDEBAR_PREF_KEY, true));

        settings.onBackPressed();
        assertTrue(shadowOf(settings.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "action_update_loading_news".equals(i.getAction())));
        Launcher launcher = Sidebar.startHome();
        assertFalse(Launcher.isSideBar);
        assertNull(launcher.getSlidingMenu());
    }

    @Test
    public void switchingNewsOnAsksForTheStoragePermissionAndTurnsNewsOnOnceGranted() {
        SiderBarConfigActivity settings = Robolectric.buildActivity(SiderBarConfigActivity.class).setup().get();
        RecyclerView rows = settings.findViewById(R.id.aF);
        row(rows, "News").findViewById(R.id.R).performClick();
        assertFalse(MMKV.mmkvWithID("sidebar_pref").getBoolean("load_news", false));

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        shadowOf(settings.getApplication()).grantPermissions(request.requestedPermissions);
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(MMKV.mmkvWithID("sidebar_pref").getBoolean("load_news", false));
    }
}
