/*
 * Settings screen for the sidebar, plus two static helpers that other code uses. onCreate reads
 * the enable flag, the night flag and the background style from the default MMKV store, applies
 * the theme and bar colors, and wires the enable switch to ActivityCheckListener. It also lists
 * four option rows in ToolListAdapter. Leaving by back or by the toolbar home button broadcasts
 * action_update_loading_news, one of the actions SidebarContainerView registers for. The style
 * read at creation is kept so that onDestroy can end the process when the style has changed.
 */
package com.welrovan.sidebar;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.view.SwitchButton;
import com.analytics.tracker.ActivityLifecycleTracker;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

public class SiderBarConfigActivity extends AppCompatActivity {

    /**
     * Matches the key that onCreate reads for the enabled state.
     */
    public static String SIDEBAR_PREF_KEY = "pref_desktop_enable_side_bar";
    Context context = this;
    Toolbar toolbar;
    RecyclerView recyclerView;
    com.welrovan.sidebar.adapter.ToolListAdapter adapter;
    private boolean enabled;
    /**
     * Enabled state as found at creation, kept apart from enabled.
     */
    boolean initialEnabled;
    private ArrayList<String> titles = new ArrayList<>();
    private SwitchButton switchButton;
    /**
     * Style in effect when the screen opened; onDestroy compares the current style against it.
     */
    private int initialStyle = 1;
    private boolean nightMode = false;
    /**
     * Defaults to true; start() passes false in the launching intent.
     */
    private boolean showChooseBgStyle = true;

    // Style 3 is treated as style 1
    public static int getBackgroundStyle() {
        // Returns 1 when nothing is stored; a stored 4 returns 4.
        int style = MMKV.defaultMMKV().getInt("sidebar_background_style", 1);
        return style == 3 ? 1 : style;
    }

    /**
     * Writes style 4 before launching, so onCreate records 4 as the initial style. NEW_TASK is
     * needed when context is not an activity, and a failed launch is ignored with the style
     * already written.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SiderBarConfigActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("sidebar_show_choose_bg_style", false);
        MMKV.defaultMMKV().putInt("sidebar_background_style", 4);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, and the broadcast then reaches any receiver of the
        // news-loading action, such as the one SidebarContainerView registers.
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setAction("action_update_loading_news");
        sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.nightMode = MMKV.defaultMMKV().getBoolean("sidebar_night_key", false);
        // The theme must be set before setContentView so that it applies to the inflated views.
        if (this.nightMode)
            this.setTheme(R.style.a);
        setContentView(R.layout.w);
        this.enabled = MMKV.defaultMMKV().getBoolean("pref_desktop_enable_side_bar", true);
        this.initialEnabled = this.enabled;
        Intent intent = this.getIntent();
        if (intent != null)
            this.showChooseBgStyle = intent.getBooleanExtra("sidebar_show_choose_bg_style", true);
        int _core_color = ContextCompat.getColor(this, R.color.o);
        int statusColor = _core_color;
        // A pure white primary color would give a white status bar, so the fallback color is used
        // there while the toolbar keeps its layout background.
        if (statusColor == Color.WHITE)
            statusColor = ContextCompat.getColor(this, R.color.m);
        com.welrovan.sidebar.utils.ColorUtils.setStatusBarColor(this, statusColor);
        // setNavigationBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21)
            this.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.u));
        this.recyclerView = (RecyclerView) this.findViewById(R.id.aF);
        this.toolbar = (Toolbar) this.findViewById(R.id.aG);
        if (_core_color != Color.WHITE)
            this.toolbar.setBackgroundColor(_core_color);
        this.initialStyle = getBackgroundStyle();
        this.setSupportActionBar(this.toolbar);
        ActionBar _action_ab = this.getSupportActionBar();
        if (_action_ab != null) {
            _action_ab.show();
            _action_ab.setDisplayHomeAsUpEnabled(true);
        }
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (this.nightMode)
            this.recyclerView.addItemDecoration(new com.calvetec.util.DividerDecoration(ContextCompat.getColor(this, R.color.n)));
        else
            this.recyclerView.addItemDecoration(new com.calvetec.util.DividerDecoration(Color.parseColor("#e8e8e8")));
        this.switchButton = this.findViewById(R.id.aA);
        // The checked state is set before the listener is attached, so restoring it cannot reach
        // ActivityCheckListener.
        if (this.enabled)
            this.switchButton.setCheckedImmediately(true);
        this.switchButton.setOnCheckedChangeListener(new ActivityCheckListener(this));
        // These four rows, in this order, are the adapter's data.
        this.titles.add(this.context.getResources()
          .getString(R.string.t));
        this.titles.add(this.context.getResources()
          .getString(R.string.b));
        this.titles.add(this.context.getResources()
          .getString(R.string.M));
        this.titles.add(this.context.getResources()
          .getString(R.string.u));
        this.adapter = new com.welrovan.sidebar.adapter.ToolListAdapter(this, this.titles, this.recyclerView);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    protected void onDestroy() {
        // SidebarContainerView reads the style only once, in initView, so sidebars that already
        // exist keep the old style until the process restarts. An unchanged style returns
        // normally.
        this.getApplicationContext();
        // A changed background style needs a fresh process to take effect
        if (getBackgroundStyle() != this.initialStyle)
            Process.killProcess(Process.myPid());
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home behaves like back: it broadcasts the news-loading action and then runs
        // onBackPressed.
        if (menuItem.getItemId() == android.R.id.home) {
            Intent _intent = new Intent();
            _intent.setAction("action_update_loading_news");
            this.sendBroadcast(_intent);
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    // The storage permission asked for when news was switched on (request 123): news goes on once it is granted.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. A denial or an empty result leaves load_news
        // unchanged, and a grant makes the list rebind after the flag is stored.
        if (requestCode == 123 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            MMKV.mmkvWithID("sidebar_pref").putBoolean("load_news", true);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume events are forwarded to ActivityLifecycleTracker every time.
        ActivityLifecycleTracker.onActivityPaused(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title and its color are applied again on each resume.
        this.toolbar.setTitle(R.string.L);
        this.toolbar.setTitleTextColor(Color.WHITE);
        ActivityLifecycleTracker.onActivityResumed(this);
    }
}
