package com.calvetec.cleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calvetec.activities.CleanJunkActivity;
import com.calvetec.battery.R;
import com.calvetec.clean.CacheItem;
import com.calvetec.clean.CacheListAdapter;
import com.calvetec.database.CacheDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanerTest {

    private static File plant(String path, int bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** The child row of a group, its group expanded. */
    private static android.view.View child(ExpandableListView list, int group, int child) {
        list.expandGroup(group);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    @Test
    public void theScanFindsTempFilesAndApksAndCleanDeletesWhatIsChecked() throws Exception {
        File temp = plant("Download/session.tmp", 3000);
        File apk = plant("Download/game.apk", 5000);
        File keptApk = plant("old/tool.apk", 7000);
        File big = new File(Environment.getExternalStorageDirectory(), "Movies/film.mp4");
        big.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            file.setLength(20 * 1048576L);
        }
        File photo = plant("DCIM/photo.jpg", 4000);

        CleanJunkActivity activity = Robolectric.buildActivity(CleanJunkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CleanJunkActivity.class)).setup().get();
        ExpandableListView list = activity.findViewById(R.id.R);
        Screens.waitUntil(() -> list.getExpandableListAdapter() != null);
        CacheListAdapter adapter = (CacheListAdapter) list.getExpandableListAdapter();
        assertEquals("Clean", ((Button) activity.findViewById(R.id.A)).getText().toString());
        assertEquals("Temporary files", ((TextView) child(list, 1, 1).findViewById(R.id.g)).getText().toString());
        assertEquals("1 files · 2.93KB", ((TextView) child(list, 1, 1).findViewById(R.id.h)).getText().toString());
        assertEquals(2, adapter.getChildrenCount(2));
        assertEquals(1, adapter.getChildrenCount(3));

        // the junk group is checked from the start; check one APK, and the big file only asks
        child(list, 2, 0).findViewById(R.id.aa).performClick();
        String checkedApk = ((java.util.Map<String, CacheItem>) adapter.getChild(2, 0)).get("apk").getApk().getPath();
        child(list, 3, 0).findViewById(R.id.aa).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This big file may matter to you. Clean it anyway?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(((CheckBox) child(list, 3, 0).findViewById(R.id.aa)).isChecked());

        boolean[] choice = adapter.checked;
        activity.findViewById(R.id.A).performClick();
        for (int i = 0; i < 500 && adapter.checked == choice; i++) {
            Thread.sleep(10); // the clean runs on its own thread and ends with a fresh choice
        }
        assertEquals("the list changes only when told", 2, adapter.getChildrenCount(2));
        Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Freed "));
        assertFalse(temp.exists());
        assertEquals(1, adapter.getChildrenCount(2));
        assertFalse(new File(checkedApk).exists());
        assertTrue(apk.exists() || keptApk.exists());
        assertTrue(big.exists());
        assertTrue(photo.exists());
    }

    @Test
    public void theKnownCacheFoldersAreShippedInTheDatabase() {
        Cursor cursor = CacheDatabase.queryCachePaths(RuntimeEnvironment.getApplication().getContentResolver());
        boolean found = false;
        while (cursor.moveToNext()) {
            found |= cursor.getString(3).equals("com.whatsapp") && cursor.getString(4).equals("/WhatsApp/.trash");
        }
        cursor.close();
        assertTrue(found);
    }
}
