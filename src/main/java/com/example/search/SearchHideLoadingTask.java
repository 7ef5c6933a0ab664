/*
 * Stops the news loading animation, hides its refresh icon and hides the whole sites section.
 */
package com.example.search;

import android.view.View;

final class SearchHideLoadingTask implements Runnable {

    final SearchActivity activity;

    SearchHideLoadingTask(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void run() {
        activity.newsLoadingAnimator.cancel();
        activity.newsRefreshIcon.setVisibility(View.GONE);
        activity.sitesLayout.setVisibility(View.GONE);
    }

}
