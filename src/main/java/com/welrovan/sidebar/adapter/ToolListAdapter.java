/*
 * Lists sidebar tool names, one row each, and shows whether the tools at positions 0 to 3 are
 * switched on. Each bind re-reads the matching key from the "sidebar_pref" MMKV store, caches it
 * in a field and styles the row through applyItemStyle. The icon's click goes to
 * SettingToggleListener along with the row's position and holder. Night mode, read once from the
 * default store, picks the colour pair.
 */
package com.welrovan.sidebar.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SidebarContainerView;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

public final class ToolListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fetched again on every bind, so it always refers to the "sidebar_pref" store.
     */
    SharedPreferences prefs;
    /**
     * Row titles; their order must match the position-to-key mapping in onBindViewHolder.
     */
    private ArrayList<String> items;
    Context context;
    private final int permissionRequestCode = 123;
    /**
     * Cached preference flags, loaded in the constructor and refreshed for whichever row is being
     * bound.
     */
    private boolean memoryCleanEnabled;
    private boolean batteryEnabled;
    private boolean storageEnabled;
    private boolean newsEnabled;
    /**
     * Read only in the constructor, so a night-mode change shows only in an adapter built
     * afterwards.
     */
    private boolean nightMode;
    private RecyclerView recyclerView;

    /**
     * Row holder that looks up the title and icon views by id once, at creation.
     */
    public static final class ToolViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView icon;

        public ToolViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            title = itemView.findViewById(R.id.aZ);
            icon = itemView.findViewById(R.id.R);
        }

        @Override
        public final void onClick(View v) {

        }
    }

    /**
     * Reads night mode and the four tool flags up front, the news flag defaulting to
     * SidebarContainerView.loadNewsDefault as in SidebarAdapter.
     */
    public ToolListAdapter(Context context, ArrayList<String> list, RecyclerView recyclerView) {
        nightMode = false;
        nightMode = MMKV.defaultMMKV().getBoolean("sidebar_night_key", false);
        items = list;
        prefs = MMKV.mmkvWithID("sidebar_pref");
        newsEnabled = prefs.getBoolean("load_news", SidebarContainerView.loadNewsDefault);
        memoryCleanEnabled = prefs.getBoolean("showMemoryClean", true);
        batteryEnabled = prefs.getBoolean("showBatteryManage", true);
        storageEnabled = prefs.getBoolean("showStorageManage", true);
        this.recyclerView = recyclerView;
        this.context = context;
    }

    // True when the context is an activity holding both external storage permissions
    static boolean hasStoragePermission(ToolListAdapter adapter) {
        Context context = adapter.context;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            int readPermission = activity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
            int writePermission = activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            // checkSelfPermission returns 0 (PackageManager.PERMISSION_GRANTED) for a held
            // permission, and both checks must pass.
            if (readPermission == 0 && writePermission == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建ViewHolder
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.y, parent, false);

        return new ToolViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // One row per title; rows past position 3 get no on/off styling.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // 绑定数据到ViewHolder
        ToolViewHolder holder = (ToolViewHolder) viewHolder;
        holder.title.setText(items.get(position));
        // A new listener per bind carries the current position and holder.
        holder.icon.setOnClickListener(new SettingToggleListener(this, position, holder));
        prefs = MMKV.mmkvWithID("sidebar_pref");
        boolean enabled;

        // Positions 0 to 3 map to showMemoryClean, showBatteryManage, showStorageManage and
        // load_news, the same keys SidebarAdapter reads.
        if (position == 0) {
            this.memoryCleanEnabled = prefs.getBoolean("showMemoryClean", true);
            enabled = this.memoryCleanEnabled;
        } else if (position == 1) {
            this.batteryEnabled = prefs.getBoolean("showBatteryManage", true);
            enabled = this.batteryEnabled;
        } else if (position == 2) {
            this.storageEnabled = prefs.getBoolean("showStorageManage", true);
            enabled =  this.storageEnabled;
        }  else if (position == 3) {
            this.newsEnabled = prefs.getBoolean("load_news", SidebarContainerView.loadNewsDefault);
            enabled = this.newsEnabled;
            applyItemStyle(enabled, holder.title, holder.icon);
            return;
        } else {
            // Any other position keeps the colour and icon the recycled holder had from its last
            // bind.
            return;
        }

        applyItemStyle(enabled, holder.title, holder.icon);
    }

    /**
     * Enabled rows get drawable n and one text colour, disabled rows get drawable o and another;
     * nightMode swaps in its own pair of colours.
     */
    public final void applyItemStyle(boolean isEnabled, TextView titleView, ImageView iconView) {
        if (isEnabled) {
            titleView.setTextColor(Color.parseColor(nightMode ? "#ffffff" : "#ff666666"));
            iconView.setImageResource(R.drawable.n);
        } else {
            titleView.setTextColor(Color.parseColor(nightMode ? "#999999" : "#ffcccccc"));
            iconView.setImageResource(R.drawable.o);
        }
    }
}
