package com.example.search;

import android.text.TextUtils;

import com.example.search.utils.FileUtils;
import com.example.search.utils.ResponseCallback;

/**
 * 新闻下载完成：写入缓存 News.txt，再由 NewsLoadTask 显示缓存
 */
final class NewsCallback implements ResponseCallback {

    final SearchActivity activity;

    NewsCallback(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            FileUtils.writeFile(response, "News.txt");
            activity.recordTime(FileUtils.NEWS_TIME);
        }
        activity.runOnUiThread(new NewsLoadTask(this));
    }

}
