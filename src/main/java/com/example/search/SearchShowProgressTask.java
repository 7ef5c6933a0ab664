/*
 * Shows the hot-word loading icon in place of the refresh button and starts its animation.
 */
package com.example.search;

import android.view.View;

final class SearchShowProgressTask implements Runnable {

    final SearchActivity activity;

    SearchShowProgressTask(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void run() {
        activity.hotWordsLoadingIcon.setVisibility(View.VISIBLE);
        activity.refreshButton.setVisibility(View.GONE);
        activity.hotWordAnimator.start();
    }

}
