package com.welrovan.theme.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.RadioGroup;

import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.config.WpaperConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The store's host: the tab asked for, and the storage permission asked by the THEME tab. */
@RunWith(RobolectricTestRunner.class)
public class StoreHostTest {

    private static KKStoreTabHostActivity open(Application app, boolean iconPacks) throws Exception {
        KKStoreTabHostActivity.start(app, null, iconPacks);
        Intent start = shadowOf(app).getNextStartedActivity();
        KKStoreTabHostActivity host = Robolectric.buildActivity(KKStoreTabHostActivity.class, start).setup().get();
        Store.waitFor(() -> host.tabHost != null);
        return host;
    }

    /** The intent the host gives a tab's activity. */
    private static Intent tabIntent(KKStoreTabHostActivity host, String tag) {
        return shadowOf(shadowOf(host.tabHost).getSpecByTag(tag)).getContentAsIntent();
    }

    @Test
    public void theStoreOpensOnThemesAndTheIconPacksEntryOnMineIconPacks() throws Exception {
        Application app = Store.freshStore();
        KKStoreTabHostActivity themes = open(app, false);
        assertEquals("THEME", themes.tabHost.getCurrentTabTag());
        assertEquals(ThemeTabActivity.class.getName(), tabIntent(themes, "THEME").getComponent().getClassName());
        assertEquals(WallpaperTabActivity.class.getName(), tabIntent(themes, "WALLPAPER").getComponent().getClassName());

        KKStoreTabHostActivity iconPacks = open(app, true);
        assertEquals("MINE", iconPacks.tabHost.getCurrentTabTag());
        assertEquals(R.id.E, ((RadioGroup) iconPacks.findViewById(R.id.R)).getCheckedRadioButtonId());
        assertEquals(1, tabIntent(iconPacks, "MINE").getIntExtra("EXTRA_CURRENT_THEME", 0));

        ((RadioGroup) iconPacks.findViewById(R.id.R)).check(R.id.ak);
        assertEquals("THEME", iconPacks.tabHost.getCurrentTabTag());
    }

    @Test
    public void theThemeTabAsksForStorageThroughTheHostAndTheGrantFetchesTheConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KKStoreTabHostActivity host = open(app, false);
        ThemeTabActivity tab = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();

        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(host).getLastRequestedPermission().requestedPermissions);

        host.onRequestPermissionsResult(123, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(WpaperConfigService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent request = shadowOf(app).getNextStartedService();
        assertEquals(ThemeConfigService.class.getName(), request.getComponent().getClassName());
        assertEquals(ThemeActions.uninstalledThemeAction, shadowOf(app).getBroadcastIntents()
                .get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }
}
