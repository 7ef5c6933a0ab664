/*
 * Starts the search screen's four data loads in a fixed order: top sites, news, hot words, then
 * the sentence.
 */
package com.example.search;

final class SearchStartupTask implements Runnable {

    final SearchActivity activity;

    SearchStartupTask(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void run() {
        SearchActivity.loadTopSites(activity);
        SearchActivity.loadNews(activity);
        SearchActivity.loadHotWords(activity);
        SearchActivity.loadSentence(activity);
    }

}
