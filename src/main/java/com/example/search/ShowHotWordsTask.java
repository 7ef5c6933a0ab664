package com.example.search;

final class ShowHotWordsTask implements Runnable {

    final SearchActivity activity;

    ShowHotWordsTask(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void run() {
        activity.refreshHotWords();
    }

}
