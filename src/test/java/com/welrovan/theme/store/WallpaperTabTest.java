package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.R;
import com.welrovan.theme.store.model.WallpaperData;
import com.welrovan.theme.store.util.WallpaperFiles;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ServerRule;

/** The WALLPAPER tab: the wallpaper config from the server, Latest, Category and a category's page. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTabTest {
    @Rule public ServerRule server = new ServerRule();

    @After
    public void settle() throws Exception {
        Wallpapers.settle(RuntimeEnvironment.getApplication());
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((WallpaperData) grid.getAdapter().getItem(i)).name);
        }
        return names;
    }

    @Test
    public void latestListsTheConfiguredWallpapersOnceTheConfigArrives() throws Exception {
        Application app = Store.freshStore();
        WallpaperTabActivity tab = Robolectric.buildActivity(WallpaperTabActivity.class).setup().get();
        ViewPager pager = tab.findViewById(R.id.ap);
        GridView latest = Wallpapers.page(pager, WallpaperLatestView.class).findViewById(R.id.p);
        assertEquals(0, latest.getAdapter().getCount());

        Wallpapers.runConfigService(app);

        assertEquals(List.of("Aurora", "Dunes", "Forest", "Skyline", "Harbor"), names(latest));
        View cell = latest.getAdapter().getView(0, null, latest);
        ImageView thumb = cell.findViewById(R.id.aB);
        Wallpapers.waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable);
        assertEquals(60, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());

        latest.performItemClick(cell, 0, 0);
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperSetActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("Aurora", ((WallpaperData) preview.getSerializableExtra("wallpaper_data")).name);
    }

    @Test
    public void aCategoryOpensItsWallpapers() {
        Application app = Store.freshStore();
        WallpaperTabActivity tab = Robolectric.buildActivity(WallpaperTabActivity.class).setup().get();
        Wallpapers.runConfigService(app);

        ListView categories = (ListView) Wallpapers.page(tab.findViewById(R.id.ap), WallpaperCategoryView.class).getChildAt(0);
        assertEquals(4, categories.getAdapter().getCount()); // two categories: a title and a row each
        View city = categories.getAdapter().getView(0, null, categories);
        assertEquals("City", ((TextView) city.findViewById(R.id.aB)).getText().toString());
        View nature = categories.getAdapter().getView(2, null, categories);
        categories.performItemClick(nature, 2, 2);
        Intent category = shadowOf(app).getNextStartedActivity();
        assertEquals("Nature", category.getSerializableExtra("wallpaper_data"));

        WallpaperEachCategoryActivity page = Robolectric.buildActivity(WallpaperEachCategoryActivity.class, category).setup().get();
        GridView grid = page.findViewById(R.id.I);
        assertEquals(List.of("Dunes", "Forest"), names(grid));
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals("Forest", ((WallpaperData) preview.getSerializableExtra("wallpaper_data")).name);
    }

    @Test
    public void withTheServerDownNothingIsSavedAndLatestTimesOut() throws Exception {
        Application app = Store.freshStore();
        server.down();
        WallpaperTabActivity tab = Robolectric.buildActivity(WallpaperTabActivity.class).setup().get();

        Wallpapers.runConfigService(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertFalse(new File(WallpaperFiles.wallpaperConfigPath).exists());
        GridView latest = Wallpapers.page(tab.findViewById(R.id.ap), WallpaperLatestView.class).findViewById(R.id.p);
        assertEquals(0, latest.getAdapter().getCount());
        assertEquals("Time out, please check later", ShadowToast.getTextOfLatestToast());
    }
}
