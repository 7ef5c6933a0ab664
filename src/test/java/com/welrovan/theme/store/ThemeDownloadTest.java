package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.jalriza.RewardVideoPanel;
import com.welrovan.theme.R;
import com.welrovan.theme.store.util.PreviewFiles;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import standin.ServerRule;

/** The download page: previews, the download that unpacks the zip, Apply, the rewarded unlock. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDownloadTest {
    @Rule public ServerRule server = new ServerRule();

    @After
    public void adsBackOff() {
        RewardVideoPanel.AdSwitch.setEnabled(true);
    }

    /** The download page of Neon, opened from the Latest page as the user does. */
    private ThemeDownloadActivity openNeon(Application app) throws Exception {
        ThemeTabActivity tab = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
        Store.runConfigService(app);
        GridView latest = tab.latestView.findViewById(R.id.p);
        for (int i = 0; i < latest.getAdapter().getCount() - 1; i++) {
            View cell = latest.getAdapter().getView(i, null, latest);
            if ("Neon".equals(((com.welrovan.theme.store.model.ThemeInfo) cell.getTag()).name)) {
                cell.findViewById(R.id.u).performClick();
            }
        }
        Intent detail = shadowOf(app).getNextStartedActivity();
        final ThemeDownloadActivity page = Robolectric.buildActivity(ThemeDownloadActivity.class, detail).setup().get();
        Store.waitFor(() -> page.previewLoaded);
        return page;
    }

    private static int count(List<String> requests, String path) {
        int n = 0;
        for (String r : requests) {
            if (r.contains(path)) n++;
        }
        return n;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the wallpaper.jpg is decoded from its file as on a phone
    public void downloadUnpacksTheThemeAndApplyHandsItToTheLauncherWithItsWallpaper() throws Exception {
        Application app = Store.freshStore();
        final ThemeDownloadActivity page = openNeon(app);
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.aq)).getAdapter().getCount());
        final DownLoadButton button = page.findViewById(R.id.ad);

        button.performClick();
        final File theme = new File(PreviewFiles.baseDir + "Neon");
        Store.waitFor(() -> new File(theme, "wallpaper.jpg").exists() && !shadowOf(app).getBroadcastIntents().isEmpty()
                && ThemeActions.INSTALLED_THEME_ACTION.equals(last(app).getAction()));
        assertTrue(new File(theme, "icon_pack_cfg.xml").exists());
        assertEquals(DownLoadButton.STATE_APPLY, button.getState());

        button.performClick();
        Intent apply = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ((app.getPackageName() + ".ACTION_APPLY_THEME").equals(sent.getAction())) apply = sent;
        }
        assertNotNull(apply);
        assertEquals("com.welrovan.theme.Neon", apply.getStringExtra("EXTRA_THEME_PKG"));
        assertEquals("Neon", apply.getStringExtra("EXTRA_THEME_FILE_NAME"));
        // the theme's wallpaper.jpg becomes the wallpaper, then the page says the theme is applied
        Store.waitFor(() -> "Theme applied, go back to desktop to use".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    private static Intent last(Application app) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void aBrokenZipLeavesNoThemeBehind() throws Exception {
        Application app = Store.freshStore();
        Files.write(server.server.file("theme/themes/Neon.zip").toPath(), "not a zip".getBytes());
        final ThemeDownloadActivity page = openNeon(app);

        ((DownLoadButton) page.findViewById(R.id.ad)).performClick();
        Store.waitFor(() -> count(server.server.requests(), "/themes/Neon.zip") == 1
                && ((DownLoadButton) page.findViewById(R.id.ad)).getState() == DownLoadButton.STATE_APPLY);
        Store.waitFor(() -> !new File(PreviewFiles.baseDir + "Neon.zip").exists());
        assertFalse(new File(PreviewFiles.baseDir + "Neon").exists());
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertFalse(ThemeActions.INSTALLED_THEME_ACTION.equals(sent.getAction()));
        }
    }

    @Test
    public void aDownloadCutOffByTheNetworkSaysSoAndOffersTheDownloadAgain() throws Exception {
        Application app = Store.freshStore();
        final ThemeDownloadActivity page = openNeon(app);
        server.down();

        final DownLoadButton button = page.findViewById(R.id.ad);
        button.performClick();
        Store.waitFor(() -> "Network is not available, please check".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(DownLoadButton.STATE_DOWNLOAD, button.getState());
        assertFalse(new File(PreviewFiles.baseDir + "Neon").exists());
    }

    @Test
    public void withTheRewardedGateOnTheDownloadWaitsForAVideoThatNeverFills() throws Exception {
        RewardVideoPanel.AdSwitch.setEnabled(false);
        Application app = Store.freshStore();
        ThemeDownloadActivity page = openNeon(app);

        ((DownLoadButton) page.findViewById(R.id.ad)).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        View panel = page.getWindow().getDecorView().findViewById(com.jalriza.R.id.h);
        assertNotNull(panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertFalse(RewardVideoPanel.isThemeUnlocked());
        assertEquals(0, count(server.server.requests(), "/themes/Neon.zip"));
    }
}
