package com.example.search;

final class SearchStartupTask implements Runnable {

    final SearchActivity activity;

    SearchStartupTask(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void run() {
        activity.loadTopSites();
        activity.loadNews();
        activity.loadHotWords();
        activity.loadOneWords();
    }

}
