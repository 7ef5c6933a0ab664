/*
 * Handles the daily sentence response. A non-empty response is cached to OneWord.txt, its date is
 * saved as "downTime" in activity.prefs, and the sentence and image are shown. An empty response
 * falls back to the text given at construction, which is displayed but not cached.
 */
package com.example.search;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.example.search.model.OneWordInfo;
import com.example.search.utils.FileUtils;
import com.example.search.utils.JsonParser;
import com.example.search.utils.ResponseCallback;

final class OneWordCallback implements ResponseCallback {

    final SearchActivity activity;
    final String fallbackText;

    OneWordCallback(SearchActivity searchActivity, String fallback) {
        activity = searchActivity;
        fallbackText = fallback;
    }

    @Override
    public final void onResponse(String response) {
        // If both the response and the fallback are empty, nothing changes on screen.
        if (!TextUtils.isEmpty(response)) {
            FileUtils.writeFile(response, "OneWord.txt");
            OneWordInfo info = JsonParser.parseOneWord(response);
            SharedPreferences.Editor prefsEditor = activity.prefs.edit();
            prefsEditor.putString("downTime", info.getDate());
            prefsEditor.commit();
            // View changes are posted to the UI thread, since the response may arrive on another
            // thread.
            activity.runOnUiThread(new OneWordImageUpdateTask(this, info));
        } else if (!TextUtils.isEmpty(fallbackText)) {
            OneWordInfo info = JsonParser.parseOneWord(fallbackText);
            activity.runOnUiThread(new OneWordImageUpdateTask(this, info));
        }
    }

}
