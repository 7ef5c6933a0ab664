/*
 * Shows the news refresh icon and starts its loading animation; NewsLoadTask or
 * SearchHideLoadingTask later stops it.
 */
package com.example.search;

import android.view.View;

final class SearchShowNewsTask implements Runnable {

    final SearchActivity activity;

    SearchShowNewsTask(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void run() {
        activity.newsRefreshIcon.setVisibility(View.VISIBLE);
        activity.newsLoadingAnimator.start();
    }

}
