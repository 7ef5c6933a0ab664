/*
 * Lists installed apps with a checkbox each, pre-checking those whose name appears in the saved
 * tool list. onCreate builds AppItem rows from the AppsProvider application's app list, loads the
 * saved list through SidebarContainerView.loadSavedTools, sorts the rows and hands them to
 * AppListAdapter. The adapter records saved rows by position and sets each checkbox from that
 * record. Tapping anywhere on a row flips its checkbox, whose change listener is a
 * SelectionChangeListener. A footer row after the apps adds bottom space when a navigation bar is
 * present.
 */
package com.welrovan.sidebar;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.AppsProvider;
import com.example.search.model.AppInfo2;
import com.welrovan.sidebar.utils.ColorUtils;
import com.welrovan.sidebar.utils.DeviceUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ChooseAppsActivity extends AppCompatActivity {
    public static final String TAG = "ChooseAppsActivity";

    private RecyclerView appList;
    private LinearLayout containerLayout;
    private Toolbar toolbar;

    private AppListAdapter adapter;
    /**
     * Built and sorted once in onCreate; the adapter holds this same list, so positions in it are
     * adapter positions.
     */
    private List<AppItem> appItems = new ArrayList<>();
    private Handler handler = new Handler();

    /**
     * Replaced in onCreate by the result of loadSavedTools; rows are compared against it by
     * display name, and the adapter tolerates null.
     */
    List<String> selectedPackages = new ArrayList<String>();
    private ArrayList<AppInfo2> allApps = new ArrayList();
    int pendingCount = 0;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    AppsProvider app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f);
        Window win = getWindow();

        toolbar = findViewById(R.id.aX);
        int statusBarColor = Color.parseColor("#00a8ff");
        ColorUtils.setStatusBarColor(this, statusBarColor);
        if (Build.VERSION.SDK_INT >= 21) {
            int translucentFlags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            win.clearFlags(translucentFlags);
            View decorView = win.getDecorView();
            int option =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(option);
            win.addFlags(Integer.MIN_VALUE);
            int navigationBarColor = Color.parseColor("#4D000000");
            win.setNavigationBarColor(navigationBarColor);
            // The layout flags let content extend under the system bars, so the toolbar's parent
            // gets a top margin of the bar height reported by ColorUtils to keep the toolbar below
            // it.
            ViewGroup.MarginLayoutParams lp =
                    (ViewGroup.MarginLayoutParams) ((ViewGroup) toolbar.getParent()).getLayoutParams();
            lp.topMargin = ColorUtils.getSystemBarHeight(this);
            ViewGroup parentView = (ViewGroup) toolbar.getParent();
            parentView.setLayoutParams(lp);
        }

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.show();
        toolbar.setNavigationIcon(R.drawable.a);
        toolbar.setTitleTextColor(this.getResources().getColor(android.R.color.white));
        toolbar.setTitle(R.string.a);

        toolbar.setNavigationOnClickListener(new ToolbarBackListener(this));

        containerLayout = (LinearLayout) this.findViewById(R.id.ay);
        containerLayout.setOnClickListener(new SaveToolsClickListener(this));
        //1. 获取appsprovider单例
        //2. 获取appinfos列表
        Application application = this.getApplication();
        // Only an Application implementing AppsProvider supplies apps; otherwise appItems stays
        // empty and the list shows just the footer.
        if (application instanceof AppsProvider) {
            app = (AppsProvider) getApplication();
            this.allApps = app.getAllApps();
            if (this.allApps != null && !this.allApps.isEmpty()) {
                Iterator appIterator = this.allApps.iterator();

                while (appIterator.hasNext()) {
                    AppInfo2 appInfo = (AppInfo2) appIterator.next();
                    AppItem appItem = new AppItem();
                    appItem.name = appInfo.name;
                    appItem.icon = appInfo.icon;
                    appItem.packageName = appInfo.name;
                    this.appItems.add(appItem);
                }
            }
        }
        // The saved list must be loaded before the adapter exists, since onBindViewHolder reads
        // selectedPackages.
        selectedPackages.clear();
        selectedPackages = SidebarContainerView.loadSavedTools();
        // Sorting happens before the adapter is attached, so positions used as keys in
        // selectedPositions follow the sorted order.
        Collections.sort(this.appItems, new AppSortComparator(this));
        //3. 生成适配器
        appList = (RecyclerView) this.findViewById(R.id.z);
        appList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AppListAdapter(this, appItems);
        appList.setAdapter(adapter);
        // Same MMKV ID that BubbleTextView uses for the torch state.
        prefs = MMKV.mmkvWithID("sidebar_pref");
        prefsEditor = prefs.edit();
    }

    /**
     * Row-click callback; the adapter receives the row's CheckBox as the view.
     */
    public interface CheckListener {
        void onCheckClick(View view);
    }

    /**
     * Covers appItems plus one trailing footer row, and acts as its own CheckListener so row taps
     * return to onCheckClick.
     */
    final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CheckListener {
        final ChooseAppsActivity activity = ChooseAppsActivity.this;

        final class FooterViewHolder extends RecyclerView.ViewHolder {
            private View spacerView;

            public FooterViewHolder(View itemView) {
                super(itemView);
                spacerView = (View) itemView.findViewById(R.id.u);
            }
        }

        /**
         * A tap on the whole row, not only the checkbox, goes through the listener with this row's
         * checkbox.
         */
        final class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ImageView iconView;
            private TextView labelView;
            CheckBox checkBox;
            /**
             * Set on every bind and used as the key into selectedPositions.
             */
            int position;
            private CheckListener listener;

            public AppViewHolder(View itemView, CheckListener listener) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.x);
                labelView = (TextView) itemView.findViewById(R.id.y);
                checkBox = itemView.findViewById(R.id.w);
                itemView.setOnClickListener(this);
                this.listener = listener;
            }

            @Override
            public void onClick(View view) {
                if (null != listener) {
                    CheckBox selectBox = this.checkBox;
                    getPosition();
                    listener.onCheckClick(selectBox);
                }
            }
        }

        /**
         * Flipping the box always changes its state, so setChecked fires the
         * SelectionChangeListener attached during binding.
         */
        @Override
        public void onCheckClick(View checkBox) {

            CheckBox box = (CheckBox) checkBox;
            Boolean val = box.isChecked();
            box.setChecked(!val);

        }

        Context context;
        private LayoutInflater inflater;
        private List<AppItem> items;
        /**
         * Positions of rows found in the saved list, mapped to their names; filled during binding
         * and read to set each checkbox.
         */
        HashMap<Integer, String> selectedPositions = new HashMap<>();

        public AppListAdapter(Context context, List<AppItem> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Each position is its own view type so onCreateViewHolder can spot the footer by
         * comparing the type with the last index; RecyclerView pools holders per type, so a holder
         * is reused only for the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // One extra slot for the footer: 5 apps give a count of 6, with positions 0 to 4 as
            // apps and position 5 as the footer.
            return items.size() + 1;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            // The footer spacer gets the system bar height only when DeviceUtils reports a
            // navigation bar; otherwise it keeps its layout height.
            if (position == getItemCount() - 1) {
                if (DeviceUtils.hasNavigationBar(context)) {
                    FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
                    ViewGroup.LayoutParams lp = footerViewHolder.spacerView.getLayoutParams();
                    lp.height = ColorUtils.getSystemBarHeight(context);
                    footerViewHolder.spacerView.setLayoutParams(lp);
                }
            } else {
                String pName = items.get(position).name;
                AppViewHolder appViewHolder = (AppViewHolder) viewHolder;
                appViewHolder.position = position;
                // A row counts as saved when its display name is in selectedPackages; a match is
                // stored here and remains for later binds.
                if (selectedPackages != null && selectedPackages.contains(pName)) {
                    selectedPositions.put(appViewHolder.position, pName);
                }
                appViewHolder.iconView.setImageDrawable(items.get(position).icon);
                appViewHolder.labelView.setText(items.get(position).name);

                // Check state comes only from selectedPositions, so every rebind resets the
                // checkbox to match the map.
                if (selectedPositions.containsKey(appViewHolder.position)) {
                    appViewHolder.checkBox.setChecked(true);
                } else {
                    appViewHolder.checkBox.setChecked(false);
                }

                // The new listener is attached after setChecked, so the programmatic check above
                // is not reported to it.
                appViewHolder.checkBox.setOnCheckedChangeListener(new SelectionChangeListener(this, viewHolder, pName));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType equals position, so with 5 apps type 5 gets the footer layout and types 0
            // to 4 get app rows wired to this adapter as CheckListener.
            if (viewType == getItemCount() - 1) {
                return new FooterViewHolder(inflater.inflate(R.layout.e, parent, false));
            }
            return new AppViewHolder(inflater.inflate(R.layout.g, parent, false), this);
        }

    }

}
