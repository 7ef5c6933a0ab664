/*
 * Opens the hot word at the tapped position in a browser and logs an analytics event.
 */
package com.example.search;

import com.example.search.adapter.HotWordAdapter;
import com.example.search.utils.FileUtils;

final class HotWordClickListener implements HotWordAdapter.OnItemClickListener {

    final SearchActivity activity;

    HotWordClickListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void onItemClick(int position) {
        String website = "http:" + activity.hotWords.get(position).getUrl();
        FileUtils.openUrl(activity, website);
        com.analytics.tracker.ActivityLifecycleTracker.logEvent(activity.appContext, "search_homepage_hotwords");
    }

}
