package com.example.search;

import com.example.search.adapter.LoadMoreAdapter;

/**
 * 滑到底部：加载下一页，没有更多时显示结尾
 */
final class LoadMoreListener implements LoadMoreAdapter.LoadMoreListener {

    final MoreNewsActivity activity;

    LoadMoreListener(MoreNewsActivity newsActivity) {
        activity = newsActivity;
    }

    @Override
    public final void onLoadMore() {
        if (activity.page < activity.maxItems) {
            activity.loadNews(++activity.page);
        } else {
            activity.hasMore = false;
            activity.newsAdapter.hideLoading();
            activity.newsAdapter.showEnd();
        }
    }

}
