package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.util.PreviewFiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.ServerRule;

/** The THEME tab: the config fetched from the server, the Latest and Category pages. */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    @Rule public ServerRule server = new ServerRule();

    private static List<String> names(GridView grid, int cells) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cells; i++) {
            names.add(((ThemeInfo) grid.getAdapter().getItem(i)).name);
        }
        names.sort(null);
        return names;
    }

    @Test
    public void latestListsTheConfiguredThemesNotYetDownloadedOnceTheConfigArrives() {
        Application app = Store.freshStore();
        new File(PreviewFiles.baseDir + "Galaxy").mkdirs(); // downloaded before
        ThemeTabActivity tab = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
        GridView latest = tab.latestView.findViewById(R.id.p);
        assertEquals(1, latest.getAdapter().getCount()); // only the "more" cell

        Store.runConfigService(app);

        assertEquals(3, latest.getAdapter().getCount());
        assertEquals(List.of("Neon", "Ocean"), names(latest, 2));
        int neon = "Neon".equals(((ThemeInfo) latest.getAdapter().getItem(0)).name) ? 0 : 1;
        View cell = latest.getAdapter().getView(neon, null, latest);
        assertEquals("120", ((TextView) cell.findViewById(R.id.ag)).getText().toString());

        cell.findViewById(R.id.u).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeDownloadActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Neon", ((ThemeInfo) detail.getSerializableExtra("theme_data")).name);

        latest.getAdapter().getView(2, null, latest).findViewById(R.id.u).performClick(); // "more"
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) tab.findViewById(R.id.ap)).getCurrentItem());
    }

    @Test
    public void aCategoryTileOpensTheThemesOfThatCategory() {
        Application app = Store.freshStore();
        ThemeTabActivity tab = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
        Store.runConfigService(app);

        GridView tiles = tab.categoryView.findViewById(R.id.p);
        int love = 1; // the second tile of the category list
        View tile = tiles.getAdapter().getView(love, null, tiles);
        tiles.performItemClick(tile, love, love);
        Intent category = shadowOf(app).getNextStartedActivity();
        assertEquals("Love", category.getSerializableExtra("wallpaper_data"));

        ThemeEachCategoryActivity page = Robolectric.buildActivity(ThemeEachCategoryActivity.class, category).setup().get();
        GridView grid = page.findViewById(R.id.I);
        assertEquals(List.of("Sakura"), names(grid, grid.getAdapter().getCount()));
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.u).performClick();
        assertEquals(ThemeDownloadActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTheServerDownNothingIsStoredAndLatestStaysEmpty() {
        Application app = Store.freshStore();
        int port = server.server.port();
        server.server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1"); // the addresses still go to this machine, where nothing answers now
        System.setProperty("http.proxyPort", String.valueOf(port));
        ThemeTabActivity tab = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();

        Store.runConfigService(app);

        assertFalse(new File(PreviewFiles.baseDir + "theme_config_new2").exists());
        assertEquals(1, ((GridView) tab.latestView.findViewById(R.id.p)).getAdapter().getCount());
    }

    @Test
    public void theTagFilteredThemeTabShowsTheThemesCarryingTheChosenTags() {
        Application app = Store.freshStore();
        NewThemeTabActivity tab = Robolectric.buildActivity(NewThemeTabActivity.class).setup().get();
        Store.runConfigService(app); // its tag config update reloads the page
        assertEquals(4, tab.filteredThemes.size());

        // the first chip of the style and shape rows, as the filter popup's OK hands them on
        tab.filteredThemes.clear();
        tab.filteredThemes.addAll(tab.filterThemes("0", null, "0", null));
        assertEquals(List.of("Dark", "Round"), tab.selectedTags);
        assertEquals(1, tab.filteredThemes.size());
        assertEquals("Neon", tab.filteredThemes.get(0).name);
    }
}
