package com.welrovan.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.welrovan.theme.store.util.PreviewFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The icon-pack engine: an appfilter (here the app's own, which Robolectric can give no other package)
 * maps components to drawables; a downloaded theme adds its config.
 */
@RunWith(RobolectricTestRunner.class)
public class IconThemeLoaderTest {
    private static final String CHROME = "ComponentInfo{com.android.chrome/com.google.android.apps.chrome.Main}";
    private static final String CALENDAR = "ComponentInfo{com.google.android.calendar/com.android.calendar.AllInOneActivity}";

    @Test
    public void theBuiltInShapesAppfilterMapsNoComponentAndGivesItsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        IconThemeLoader loader = new IconThemeLoader(true);
        loader.loadTheme(app, "com.oro.launcher.o.s8");

        assertEquals(app.getPackageName(), loader.getPackageName());
        assertEquals("appfilter_android_s8", loader.getFilterName());
        // a built-in shape has no art of its own: every app goes on its back
        assertNull(loader.getMappedDrawable(CHROME));
        assertNull(loader.getMappedDrawable(CALENDAR));
        assertNotNull(loader.getBackIcon("com.android.chrome"));
        assertEquals(0.8f, loader.getScale(), 0f);
    }

    @Test
    public void theAppliedDownloadedThemeBringsItsIconPackConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File theme = new File(PreviewFiles.baseDir + "Neon");
        theme.mkdirs();
        Files.write(new File(theme, "icon_pack_cfg.xml").toPath(),
                "<iconpack><scale top=\"0.15\" copy=\"0.7\"/></iconpack>".getBytes());
        IconThemeLoader.saveThemeFileName("Neon"); // what the launcher keeps when it applies the theme

        IconThemeLoader loader = new IconThemeLoader(true);
        loader.loadTheme(app, "com.welrovan.theme.Neon");

        assertEquals("chrome", loader.getMappedDrawable(CHROME)); // the app's own map
        assertEquals("0.7", loader.getConfig().values.get("scale.copy"));
        assertEquals(0.15f, loader.scaleTop, 0f);
    }
}
