/*
 * Opens the bound news item's URL through FileUtils.openUrl and logs a click event; SidebarAdapter
 * creates one listener per bind, so each row carries its own NewsItem.
 */
package com.welrovan.sidebar.adapter;

import android.view.View;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.welrovan.sidebar.NewsItem;
import com.example.search.utils.FileUtils;

final class NewsClickListener implements View.OnClickListener {
    final SidebarAdapter adapter;
    final NewsItem newsItem;

    NewsClickListener(SidebarAdapter sidebarAdapter, NewsItem newsItem) {
        this.adapter = sidebarAdapter;
        this.newsItem = newsItem;
    }

    @Override
    public final void onClick(View view) {
        FileUtils.openUrl(this.adapter.context, this.newsItem.getUrl());
        ActivityLifecycleTracker.logEvent(adapter.context, "sidebar_click_news");
    }
}
