package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.util.WallpaperFiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.ServerRule;

/** The wallpaper preview's Set (home / lock / both) and the cropper. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperSetTest {
    @Rule public ServerRule server = new ServerRule();

    /** The preview of a configured wallpaper, opened as the Latest page does, with its image loaded (or failed). */
    private WallpaperSetActivity openPreview(Application app, String name) throws Exception {
        WpaperConfigService.start(app);
        Wallpapers.runConfigService(app);
        Intent intent = new Intent(app, WallpaperSetActivity.class).putExtra("wallpaper_data", Wallpapers.configured(name));
        WallpaperSetActivity page = Robolectric.buildActivity(WallpaperSetActivity.class, intent).setup().get();
        Wallpapers.waitFor(() -> page.findViewById(R.id.Q).getVisibility() == View.GONE);
        return page;
    }

    @Test
    public void setStoresItAsTheWallpaperAndInTheCollection() throws Exception {
        Application app = Store.freshStore();
        WallpaperSetActivity page = openPreview(app, "Aurora");
        assertTrue(((TransformSetImageView) page.findViewById(R.id.W)).getDrawable() instanceof BitmapDrawable);

        page.findViewById(R.id.aC).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // home screen
        Wallpapers.waitFor(() -> page.findViewById(R.id.aD).getVisibility() == View.INVISIBLE);

        Bitmap home = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(ScreenConfig.screenWidth * 2, home.getWidth()); // the launcher's scrolling width
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_LOCK));
        assertTrue(new File(WallpaperFiles.wallpaperDir + "Aurora.jpg").exists());
        assertTrue(new File(WallpaperFiles.wallpaperDir + "thumb/Aurora.png").exists());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        assertEquals(MineWallpaperView.refreshAction, shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }

    @Test
    public void aBadImageIsNeitherSetNorKept() throws Exception {
        Application app = Store.freshStore();
        Files.write(server.server.file("wallpaper/wallpapers/Aurora.png").toPath(), "no image".getBytes());
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as Android's decoder, which finds no image in it
        WallpaperSetActivity page = openPreview(app, "Aurora");

        page.findViewById(R.id.aC).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // both screens
        Wallpapers.waitFor(() -> page.findViewById(R.id.aD).getVisibility() == View.INVISIBLE);

        assertEquals("The wallpaper could not be set", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertFalse(new File(WallpaperFiles.wallpaperDir + "Aurora.jpg").exists());
    }

    @Test
    public void cropSetsThePartUnderTheFrameAtTheChosenRatio() throws Exception {
        Application app = Store.freshStore();
        Wallpapers.freshPicasso();
        File picture = Wallpapers.pictureFile("Picked");
        Intent intent = new Intent(app, WallpaperCropperActivity.class).setData(Uri.fromFile(picture));
        WallpaperCropperActivity crop = Robolectric.buildActivity(WallpaperCropperActivity.class, intent).setup().get();
        Wallpapers.waitFor(() -> crop.cropper.getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idle();

        crop.findViewById(R.id.Y).performClick(); // the screen's ratio
        Bitmap part = crop.cropper.getCroppedBitmap();
        float screenRatio = (float) ScreenConfig.screenWidth / ScreenConfig.screenHeight;
        assertEquals(screenRatio, (float) part.getWidth() / part.getHeight(), 0.02f);

        crop.findViewById(R.id.crop_set).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // lock screen
        Wallpapers.waitFor(crop::isFinishing);
        Bitmap lock = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_LOCK);
        assertNotNull(lock);
        assertEquals(ScreenConfig.screenWidth, lock.getWidth());
        assertEquals(ScreenConfig.screenHeight, lock.getHeight());
    }
}
