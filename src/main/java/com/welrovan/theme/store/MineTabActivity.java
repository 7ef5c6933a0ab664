/*
 * Hosts three pages (a themes list inflated from a layout, an icon pack view and a wallpaper view)
 * in a ViewPager with a matching tab strip, and keeps the pager, the tabs and currentPage in step.
 * onCreate builds the pages, picks the start page from an intent extra and registers one receiver
 * for two theme broadcasts, which onDestroy unregisters after releasing the pages. Activity
 * results go to all three pages, and onStart starts each page and reloads all three when
 * needsRefresh is true.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.viewpager.widget.ViewPager;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.welrovan.theme.R;
import com.welrovan.theme.IconThemeLoader;
import com.welrovan.theme.store.util.WallpaperFiles;
import com.midelor.util.LauncherCleanup;

import java.util.ArrayList;

public class MineTabActivity extends Activity implements ViewPager.OnPageChangeListener {
    TabView themesView, iconPackView;
    private TabView wallpaperView;
    private ViewPager viewPager;
    private int currentPage;
    private ThemeTab tabLayout;
    private ArrayList<View> pageViews = new ArrayList<>();
    boolean needsRefresh;

    /**
     * currentPage is updated before the pager and tab are moved, so when onPageSelected reports a
     * swipe the index already matches and only the tab changes; a call with the current index, or
     * before onCreate has set viewPager, does nothing.
     */
    protected final void selectPage(int i) {
        if (currentPage != i && viewPager != null) {
            currentPage = i;
            viewPager.setCurrentItem(currentPage);
            tabLayout.selectTab(currentPage);
        }
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        // Every page receives every result unchanged; the activity itself does not inspect the
        // request or result code.
        themesView.handleActivityResult(i, i2, intent);
        iconPackView.handleActivityResult(i, i2, intent);
        wallpaperView.handleActivityResult(i, i2, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any page is created or initialized.
        WallpaperFiles.createWallpaperDirs();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Context lc = this;
        // The same package goes to the themes and icon pack pages; the wallpaper page is never
        // given one.
        String pkg = IconThemeLoader.getDefaultThemePackage(lc);
        // Inflated with no parent because the pager adapter attaches it later.
        themesView = (TabView) LayoutInflater.from(this).inflate(R.layout.i, null);
        themesView.setThemePackage(pkg);
        themesView.initialize(savedInstanceState);
        iconPackView = new MineIconPackView(this);
        iconPackView.setThemePackage(pkg);
        iconPackView.initialize(savedInstanceState);
        wallpaperView = new MineWallpaperView(this);
        wallpaperView.initialize(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(null);
        }

        tabLayout = (ThemeTab) findViewById(R.id.w);
        viewPager = (ViewPager) findViewById(R.id.ap);

        // Each page's index in pageViews equals its tab index (0 themes, 1 icon packs, 2
        // wallpapers), which selectPage and onPageSelected depend on.
        pageViews.add(themesView);
        tabLayout.addTab(0, getString(R.string.s), new ThemesTabClickListener(this));
        pageViews.add(iconPackView);
        tabLayout.addTab(1, getString(R.string.q), new IconPackTabClickListener(this));
        pageViews.add(wallpaperView);
        tabLayout.addTab(2, getString(R.string.u), new WallpaperTabClickListener(this));
        // Only an extra equal to 1 opens the icon pack page; a missing extra reads as 0, so 0, 2
        // or no extra all open the themes page.
        boolean flag = getIntent().getIntExtra("EXTRA_CURRENT_THEME", 0) == 1;
        if (flag) {
            currentPage = 1;
        } else {
            currentPage = 0;
        }
        // The adapter must be set before setCurrentItem, and the listener is added last so the
        // initial selection does not run through selectPage.
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        viewPager.setCurrentItem(currentPage);
        tabLayout.selectTab(currentPage);
        viewPager.addOnPageChangeListener(this);

        themeReceiver = new MineThemeChangeReceiver(this);
        // From API 33 on the receivers are flagged as not exported; older versions instead require
        // a permission named after this app's package. Both actions feed the same receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(themeReceiver, new IntentFilter(ThemeActions.uninstalledThemeAction), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(themeReceiver, new IntentFilter(ThemeActions.INSTALLED_THEME_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(themeReceiver, new IntentFilter(ThemeActions.uninstalledThemeAction), getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            registerReceiver(themeReceiver, new IntentFilter(ThemeActions.INSTALLED_THEME_ACTION), getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Created in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver themeReceiver;
    public static boolean isInForeground;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each page is released only if it was created.
        if (themesView != null) {
            themesView.release();
        }
        if (iconPackView != null) {
            iconPackView.release();
        }
        if (wallpaperView != null) {
            wallpaperView.release();
        }
        unregisterReceiver(themeReceiver);
        LauncherCleanup.release(this);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        selectPage(i);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityLifecycleTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityLifecycleTracker.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (themesView != null) {
            themesView.start();
        }
        if (iconPackView != null) {
            iconPackView.start();
        }
        if (wallpaperView != null) {
            wallpaperView.start();
        }
        // The flag is cleared after one reload, so later starts only call start until it is set
        // again.
        if (needsRefresh) {
            themesView.reload();
            iconPackView.reload();
            wallpaperView.reload();
            needsRefresh = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
