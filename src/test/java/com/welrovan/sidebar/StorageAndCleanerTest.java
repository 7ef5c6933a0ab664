package com.welrovan.sidebar;

import static com.welrovan.sidebar.Sidebar.idle;
import static com.welrovan.sidebar.Sidebar.install;
import static com.welrovan.sidebar.Sidebar.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowStorageStatsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StorageAndCleanerTest.Stats.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StorageAndCleanerTest {

    /** The system's storage figures of each app, by uid (what the app manager asks for). */
    @Implements(StorageStatsManager.class)
    public static class Stats extends ShadowStorageStatsManager {
        static final Map<Integer, StorageStats> BY_UID = new HashMap<>();

        @Implementation
        protected StorageStats queryStatsForUid(UUID storageUuid, int uid) {
            return BY_UID.get(uid);
        }
    }

    @Before
    public void apps() {
        Stats.BY_UID.clear();
        install("com.example.notes", "Notes", 10001);
        install("com.example.maps", "Maps", 10002);
        appSize(10001, 5 << 20);
        appSize(10002, 40 << 20);
        appSize(RuntimeEnvironment.getApplication().getApplicationInfo().uid, 12 << 20);
    }

    private static void appSize(int uid, long bytes) {
        StorageStats stats = new StorageStats();
        stats.codeBytes = bytes;
        Stats.BY_UID.put(uid, stats);
    }

    @Test
    public void storageShowsTheFreeSpaceTheUsedRingAndTheAppCount() {
        // 4 GiB in 4 KiB blocks, 1 GiB of them free: three quarters used
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 18, 1 << 18);
        StorageManageActivity storage = Robolectric.buildActivity(StorageManageActivity.class).setup().get();
        idle(100);

        assertEquals("1.0", ((TextView) storage.findViewById(R.id.storage_free_size)).getText().toString());
        assertEquals("3 apps", ((TextView) storage.findViewById(R.id.storage_app_count)).getText().toString());
        Drawable ring = storage.findViewById(R.id.storage_ring_view).getBackground();
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        ring.setBounds(0, 0, 200, 200);
        ring.draw(new Canvas(bitmap));
        assertEquals(Color.WHITE, bitmap.getPixel(100, 196));     // half way round: used
        assertEquals(0x33, Color.alpha(bitmap.getPixel(17, 52)));   // five sixths round: free

        storage.findViewById(R.id.storage_cleaner).performClick();
        assertEquals("com.calvetec.activities.CleanJunkActivity",
                shadowOf(storage).getNextStartedActivity().getComponent().getClassName());
        storage.findViewById(R.id.storage_app_manager).performClick();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", shadowOf(storage).getNextStartedActivity().getAction());
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
        }
        return out;
    }

    @Test
    public void theAppManagerListsTheAppsWithTheirSizesSortsBySizeAndUninstallsTheChosenOne() throws Exception {
        CleanerActivity cleaner = Robolectric.buildActivity(CleanerActivity.class).setup().get();
        ListView list = cleaner.findViewById(android.R.id.list);
        for (int i = 0; i < 100 && rows(list).toString().contains(" 0 B"); i++) {
            Thread.sleep(20);
            idle(20);
        }
        String app = RuntimeEnvironment.getApplication().getApplicationInfo().loadLabel(cleaner.getPackageManager()).toString();
        assertEquals(List.of("Maps 41.94 MB", app + " 12.58 MB", "Notes 5.24 MB"), sortedRows(cleaner, list, R.id.c));
        assertEquals(List.of("Maps 41.94 MB", "Notes 5.24 MB", app + " 12.58 MB"), sortedRows(cleaner, list, R.id.b));

        sortedRows(cleaner, list, R.id.c);
        list.getAdapter().getView(0, null, list).performClick();
        cleaner.findViewById(R.id.bc).performClick();
        Intent uninstall = shadowOf(cleaner).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.maps", uninstall.getDataString());

        cleaner.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED).setData(android.net.Uri.parse("package:com.example.maps")));
        idle(100);
        assertFalse(rows(list).toString().contains("Maps"));
    }

    private static List<String> sortedRows(CleanerActivity cleaner, ListView list, int menuItem) {
        Toolbar toolbar = cleaner.findViewById(R.id.O);
        assertTrue(toolbar.getMenu().performIdentifierAction(menuItem, 0));
        return rows(list);
    }
}
