package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovan.theme.IconThemeLoader;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.util.PreviewFiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.ServerRule;

/** MINE: the owned themes with the applied one marked, and the installed icon packs. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @Rule public ServerRule server = new ServerRule();

    private static boolean marked(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.s).getVisibility() == View.VISIBLE;
    }

    private static Intent lastApply(Application app) {
        Intent apply = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ((app.getPackageName() + ".ACTION_APPLY_THEME").equals(sent.getAction())) apply = sent;
        }
        return apply;
    }

    @Test
    public void mineMarksTheAppliedThemeAndApplyingAnotherFromItsPageMovesTheMark() {
        Application app = Store.freshStore();
        ThemeConfigService.requestThemeConfig(app);
        Store.runConfigService(app);
        new File(PreviewFiles.baseDir + "Neon").mkdirs(); // downloaded
        IconThemeLoader.saveThemePackageName("com.welrovan.theme.Neon"); // what the launcher keeps on apply

        MineTabActivity mine = Robolectric.buildActivity(MineTabActivity.class).setup().get();
        GridView grid = mine.themesView.findViewById(R.id.p);
        // the S8 app's built-in styles (S8, S8 without unity, Native), then the downloaded themes
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("Neon", ((ThemeInfo) grid.getAdapter().getItem(3)).name);
        assertEquals(true, marked(grid, 3));
        assertEquals(false, marked(grid, 0));

        grid.getAdapter().getView(0, null, grid).findViewById(R.id.G).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeApplyActivity.class.getName(), detail.getComponent().getClassName());
        ThemeApplyActivity page = Robolectric.buildActivity(ThemeApplyActivity.class, detail).setup().get();
        assertEquals("S8", ((TextView) page.findViewById(R.id.aw)).getText().toString());
        assertEquals("512", ((TextView) page.findViewById(R.id.ag)).getText().toString()); // likes of the config
        page.findViewById(R.id.ad).performClick();

        Intent apply = lastApply(app);
        assertEquals("com.oro.launcher.o.s8", apply.getStringExtra("EXTRA_THEME_PKG"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(true, marked(grid, 0));
        assertEquals(false, marked(grid, 3));
    }

    private static void installIconPack(Application app, String pkg, String label) {
        PackageInfo pack = new PackageInfo();
        pack.packageName = pkg;
        pack.applicationInfo = new ApplicationInfo();
        pack.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(pack);
        ResolveInfo adw = new ResolveInfo();
        adw.activityInfo = new ActivityInfo();
        adw.activityInfo.packageName = pkg;
        adw.activityInfo.name = pkg + ".Main";
        adw.activityInfo.nonLocalizedLabel = label;
        adw.activityInfo.applicationInfo = pack.applicationInfo;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("org.adw.launcher.THEMES"), adw);
    }

    @Test
    public void installedIconPacksAreListedAndOneIsApplied() {
        Application app = Store.freshStore();
        installIconPack(app, "com.example.iconpack", "Round Icons");
        installIconPack(app, "com.example.squarepack", "Square Icons");

        Intent iconPacks = new Intent(app, MineTabActivity.class).putExtra("EXTRA_CURRENT_THEME", 1);
        MineTabActivity mine = Robolectric.buildActivity(MineTabActivity.class, iconPacks).setup().get();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) mine.findViewById(R.id.ap)).getCurrentItem());
        GridView grid = mine.iconPackView.findViewById(R.id.p);
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Round Icons", ((TextView) cell.findViewById(R.id.ah)).getText().toString());

        grid.performItemClick(cell, 0, 0);
        ListView choices = (ListView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.h)).getChildAt(0);
        View applyRow = choices.getAdapter().getView(0, null, choices);
        choices.performItemClick(applyRow, 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));

        Intent apply = lastApply(app);
        assertNotNull(apply);
        assertEquals("com.example.iconpack", apply.getStringExtra("EXTRA_THEME_PKG"));
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.q).getVisibility());
    }

    @Test
    public void anIconPackFoundOnAReloadShowsInATabThatOpenedEmpty() {
        Application app = Store.freshStore();
        Intent iconPacks = new Intent(app, MineTabActivity.class).putExtra("EXTRA_CURRENT_THEME", 1);
        MineTabActivity mine = Robolectric.buildActivity(MineTabActivity.class, iconPacks).setup().get();
        GridView grid = mine.iconPackView.findViewById(R.id.p);
        installIconPack(app, "com.example.iconpack", "Round Icons");
        app.sendBroadcast(new Intent(ThemeActions.INSTALLED_THEME_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(1, grid.getAdapter().getCount());
    }

    /** The picture a store cell shows, as the screen draws it: its middle pixel. */
    static int middle(ImageView view) {
        Bitmap picture = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the pictures as a phone does
    public void theBuiltInStylesAndTheCategoriesShowPicturesThatTellThemApart() throws Exception {
        Application app = Store.freshStore();
        MineTabActivity mine = Robolectric.buildActivity(MineTabActivity.class).setup().get();
        GridView styles = mine.themesView.findViewById(R.id.p);
        ImageView s8View = styles.getAdapter().getView(0, null, styles).findViewById(R.id.G);
        ImageView nativeView = styles.getAdapter().getView(2, null, styles).findViewById(R.id.G);
        Store.waitFor(() -> s8View.getDrawable() instanceof BitmapDrawable
                && nativeView.getDrawable() instanceof BitmapDrawable); // Picasso decodes them
        int s8 = middle(s8View);
        int nativeStyle = middle(nativeView);
        assertEquals(0xFF, s8 >>> 24);
        assertNotEquals(s8, nativeStyle);

        ThemeTabActivity tab = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
        Store.runConfigService(app);
        GridView tiles = tab.categoryView.findViewById(R.id.p);
        ImageView cool = tiles.getAdapter().getView(0, null, tiles).findViewById(R.id.at);
        ImageView love = tiles.getAdapter().getView(1, null, tiles).findViewById(R.id.at);
        Store.waitFor(() -> cool.getDrawable() instanceof BitmapDrawable && love.getDrawable() instanceof BitmapDrawable);
        assertEquals(0xFF, middle(cool) >>> 24);
        assertNotEquals(middle(cool), middle(love));
    }
}
