package com.example.search;

import android.text.TextUtils;

import com.example.search.utils.FileUtils;
import com.example.search.utils.ResponseCallback;

/**
 * 常用网站下载完成：写入缓存 TopSites.txt，再由 TopSitesLoadTask 显示缓存
 */
final class TopSitesCallback implements ResponseCallback {

    final SearchActivity activity;

    TopSitesCallback(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            FileUtils.writeFile(response, "TopSites.txt");
        }
        activity.runOnUiThread(new TopSitesLoadTask(this));
    }

}
