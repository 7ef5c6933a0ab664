/*
 * Handles broadcasts for a SidebarContainerView by rebuilding or refreshing parts of it. On a
 * tools update it recreates the built-in tool buttons, appends the saved app tools, drops saved
 * entries that cannot be resolved, and installs a fresh SidebarAdapter. Other actions re-read the
 * news setting, react to the home key, refresh the background style or refresh the tool adapter.
 */
package com.welrovan.sidebar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.welrovan.sidebar.adapter.SidebarAdapter;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

final class ToolsUpdateReceiver extends BroadcastReceiver {
    final SidebarContainerView container;

    ToolsUpdateReceiver(SidebarContainerView sidebarContainerView) {
        super();
        this.container = sidebarContainerView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // While toolAdapter is null a tools update falls through every branch and is ignored.
        if (container.toolAdapter != null && TextUtils.equals(intent.getAction(), "action_update_tools_view")) {
            container.items.clear();
            // Read from the "sidebar_pref" MMKV instance, not the default one that the settings
            // switch writes.
            final boolean flashlightState = MMKV.mmkvWithID("sidebar_pref").getBoolean("is_flashlight_on", false);
            int bgStyle = SiderBarConfigActivity.getBackgroundStyle();
            for (int i = 0; i < container.titleResIds.length; i++) {
                BubbleTextView bubbleTextView = new BubbleTextView(context);
                bubbleTextView.setText(container.titleResIds[i]);
                // The first tool is the flashlight, whose icon follows its state and the background style
                Drawable drawable = i == 0 ? ContextCompat.getDrawable(context, (bgStyle == 4 ? flashlightState ? R.drawable.ic_flashlight_on_style4 : R.drawable.ic_flashlight_off_style4 : flashlightState ? R.drawable.ic_flashlight_on : R.drawable.ic_flashlight_off)) :
                        container.currentIcons[i];
                // setCompoundDrawables uses each drawable's bounds as they are, so these icons
                // must already have bounds set to appear.
                bubbleTextView.setCompoundDrawables(null, drawable, null, null);
                container.items.add(bubbleTextView);
            }
            ArrayList<String> tools = SidebarContainerView.loadSavedTools();
            if (tools.size() > 0) {
                for (final String tool : tools) {
                    BubbleTextView appTool = container.findAppTool(context, tool);
                    if (appTool != null) {
                        container.items.add(appTool);
                    } else {
                        // Saved entries for which findAppTool returns null are removed from
                        // storage, so later rebuilds do not try them again.
                        SidebarContainerView.removeSavedTool(tool);
                    }
                }
            }
            // The country comes from requestParams when present, and is an empty string otherwise.
            if (container.requestParams != null) {
                container.sidebarAdapter = new SidebarAdapter(container.getContext(), container.toolAdapter, container.newsAdapter, container.newsItems, container.items, container.requestParams.getString("country"), container.loadNews);
            } else {
                container.sidebarAdapter = new SidebarAdapter(container.getContext(), container.toolAdapter, container.newsAdapter, container.newsItems, container.items, "", container.loadNews);
            }
            // A new adapter replaces the old one, so the whole list is redrawn from the rebuilt
            // items.
            container.recyclerView.setAdapter(container.sidebarAdapter);
        } else if (TextUtils.equals(intent.getAction(), "action_update_loading_news")) {
            // Re-reads the news setting and fetches news only when it is on. This branch and the
            // home-key branch use sidebarAdapter without a null check, so it must already exist.
            container.loadNews = container.prefs.getBoolean("load_news", SidebarContainerView.loadNewsDefault);
            if (container.loadNews) {
                container.fetchNews();
            }
            container.sidebarAdapter.setNewsEnabled(container.loadNews);
            container.sidebarAdapter.notifyDataSetChanged();
        } else if (TextUtils.equals(intent.getAction(), "android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
            String reason = intent.getStringExtra("reason");
            // A home-key press only re-reads the setting and refreshes the list; it does not fetch
            // news.
            if ("homekey".equals(reason)) {
                container.loadNews = container.prefs.getBoolean("load_news", SidebarContainerView.loadNewsDefault);
                container.sidebarAdapter.setNewsEnabled(container.loadNews);
                container.sidebarAdapter.notifyDataSetChanged();
            }
        } else if (TextUtils.equals(intent.getAction(), container.getContext().getPackageName() + "_action_wallpaper_change")) {
            SidebarContainerView.refreshBackgroundStyle();
        } else if (container.toolAdapter != null && TextUtils.equals(intent.getAction(), "action_update_tools_view_eye_protection")) {
            container.toolAdapter.refresh();
        }
    }
}
