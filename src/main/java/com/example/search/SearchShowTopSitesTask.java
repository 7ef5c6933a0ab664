/*
 * Shows the top-sites section and rebinds the adapter to activity.topSites, which must already be
 * filled.
 */
package com.example.search;

import android.view.View;

final class SearchShowTopSitesTask implements Runnable {

    final SearchActivity activity;

    SearchShowTopSitesTask(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void run() {
        activity.cardsTopLayout.setVisibility(View.VISIBLE);
        activity.cardsAdapter.setSites(activity.topSites);
        activity.cardsAdapter.notifyDataSetChanged();
    }

}
