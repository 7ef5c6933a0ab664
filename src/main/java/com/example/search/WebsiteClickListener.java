/*
 * Opens the top site at the tapped position and logs an analytics event.
 */
package com.example.search;

import com.example.search.adapter.CardsAdapter;
import com.example.search.utils.FileUtils;

final class WebsiteClickListener implements CardsAdapter.ItemClickListener {

    final SearchActivity activity;

    WebsiteClickListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void onItemClick(int position) {
        // Unlike hot word URLs, this URL is used as stored, with no scheme added.
        String website = activity.topSites.get(position).getUrl();
        FileUtils.openUrl(activity, website);
        com.analytics.tracker.ActivityLifecycleTracker.logEvent(activity.appContext, "search_homepage_websites");
    }

}
