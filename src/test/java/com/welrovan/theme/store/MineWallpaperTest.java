package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import com.welrovan.theme.R;
import com.welrovan.theme.store.util.WallpaperFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** MINE → Wallpapers: the kept wallpapers, opened, deleted, and one added from the gallery. */
@RunWith(RobolectricTestRunner.class)
public class MineWallpaperTest {

    /** The MINE tab on its Wallpapers page, as the user reaches it. */
    private static GridView openWallpapers(MineTabActivity mine) {
        mine.selectPage(2);
        shadowOf(Looper.getMainLooper()).idle();
        return Wallpapers.page(mine.findViewById(R.id.ap), MineWallpaperView.class).findViewById(R.id.p);
    }

    @Test
    public void aKeptWallpaperIsListedOpensAsItselfAndIsDeletedByLongPress() throws Exception {
        Application app = Store.freshStore();
        WallpaperFiles.createWallpaperDirs();
        File wallpaper = new File(WallpaperFiles.wallpaperDir + "Dunes.jpg");
        Files.copy(Wallpapers.pictureFile("Dunes").toPath(), wallpaper.toPath());
        Files.copy(wallpaper.toPath(), new File(WallpaperFiles.wallpaperDir + "thumb/Dunes.png").toPath());

        MineTabActivity mine = Robolectric.buildActivity(MineTabActivity.class).setup().get();
        GridView grid = openWallpapers(mine);
        assertEquals(2, grid.getAdapter().getCount()); // "add", then Dunes
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Dunes", cell.getTag());

        grid.performItemClick(cell, 1, 1);
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperSetActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(Uri.fromFile(wallpaper), preview.getData()); // the wallpaper, not its thumbnail

        grid.getOnItemLongClickListener().onItemLongClick(grid, cell, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wallpaper.exists());
        assertFalse(new File(WallpaperFiles.wallpaperDir + "thumb/Dunes.png").exists());
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void anImagePickedFromTheGalleryIsKeptWhenSetAndListedAtOnce() throws Exception {
        Application app = Store.freshStore();
        MineTabActivity mine = Robolectric.buildActivity(MineTabActivity.class).setup().get();
        GridView grid = openWallpapers(mine);
        assertEquals(1, grid.getAdapter().getCount());

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0); // "add"
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.fromFile(Wallpapers.pictureFile("Beach"));
        shadowOf(mine).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent previewIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(picked, previewIntent.getData());

        WallpaperSetActivity preview = Robolectric.buildActivity(WallpaperSetActivity.class, previewIntent).setup().get();
        preview.findViewById(R.id.aC).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // home and lock screens
        Wallpapers.waitFor(() -> grid.getAdapter().getCount() == 2);

        assertTrue(new File(WallpaperFiles.wallpaperDir + "Beach.jpg").exists());
        assertEquals("Beach", grid.getAdapter().getView(1, null, grid).getTag());
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_LOCK));
    }
}
