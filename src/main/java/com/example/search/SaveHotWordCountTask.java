/*
 * Saves the activity's current hotWordIndex under "count_hotwords" in the default preferences.
 * commit writes synchronously.
 */
package com.example.search;

import android.preference.PreferenceManager;

final class SaveHotWordCountTask implements Runnable {

    final SearchActivity activity;

    SaveHotWordCountTask(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void run() {
        SearchActivity activity = this.activity;
        int count = activity.hotWordIndex;
        PreferenceManager.getDefaultSharedPreferences(activity).edit().
                putInt("count_hotwords", count).commit();
    }

}
