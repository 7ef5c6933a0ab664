/*
 * Shows the hot-word section from the cached HotWord.txt file, or hides it when the file is empty.
 */
package com.example.search;

import android.text.TextUtils;
import android.view.View;

import com.example.search.utils.FileUtils;
import com.example.search.utils.JsonParser;

final class HotWordLoadTask implements Runnable {

    final HotWordsCallback holder;

    HotWordLoadTask(HotWordsCallback hotWordsCallback) {
        holder = hotWordsCallback;
    }

    @Override
    public final void run() {
        String response = FileUtils.readFile("HotWord.txt");
        if (!TextUtils.isEmpty(response)) {
            // This changes views, so the task has to run on the main thread.
            holder.activity.newsLayout.setVisibility(View.VISIBLE);
            // refreshHotWords then reads allHotWords, so it must be assigned first.
            holder.activity.allHotWords = JsonParser.parseHotWords(response);
            holder.activity.refreshHotWords();
        } else {
            holder.activity.newsLayout.setVisibility(View.GONE);
        }
    }

}
