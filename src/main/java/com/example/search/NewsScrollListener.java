/*
 * Asks the news adapter for another page when scrolling stops with the last item on screen.
 */
package com.example.search;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

final class NewsScrollListener extends RecyclerView.OnScrollListener {

    final MoreNewsActivity activity;

    NewsScrollListener(MoreNewsActivity newsActivity) {
        activity = newsActivity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisibleItem = manager.findLastVisibleItemPosition();
        // The check runs only once scrolling has settled, not on every scroll frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Positions start at 0, so with 10 items the last visible position must be 9 to
            // trigger a load.
            if (lastVisibleItem + 1 == activity.newsAdapter.getItemCount()) {
                // No request is made unless a load-more listener is set.
                if (activity.newsAdapter.getListener() != null) {
                    activity.newsAdapter.getListener().onLoadMore();
                }
            }
        }
    }

}
