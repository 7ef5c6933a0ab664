package com.example.search;

import android.text.TextUtils;

import com.example.search.utils.FileUtils;
import com.example.search.utils.ResponseCallback;

/**
 * 热词下载完成：写入缓存 HotWord.txt，再由 HotWordLoadTask 显示缓存
 */
final class HotWordsCallback implements ResponseCallback {

    final SearchActivity activity;

    HotWordsCallback(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            FileUtils.writeFile(response, "HotWord.txt");
            activity.recordTime(FileUtils.HOTWORDS_TIME);
        }
        activity.runOnUiThread(new HotWordLoadTask(this));
    }

}
