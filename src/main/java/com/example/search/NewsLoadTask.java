/*
 * Fills the news list on the search screen from the cached News.txt file, filtered by the country
 * in searchParams. On an empty file it calls showLoadError instead.
 */
package com.example.search;

import android.text.TextUtils;
import android.view.View;

import com.example.search.utils.FileUtils;
import com.example.search.utils.JsonParser;

final class NewsLoadTask implements Runnable {

    final NewsCallback holder;

    NewsLoadTask(NewsCallback newsCallback) {
        holder = newsCallback;
    }

    @Override
    public final void run() {
        String response = FileUtils.readFile("News.txt");
        if (!TextUtils.isEmpty(response)) {
            holder.activity.sitesLayout.setVisibility(View.VISIBLE);
            // The old list object is emptied before the field points at the freshly parsed list,
            // which is then handed to the adapter.
            holder.activity.newsList.clear();
            holder.activity.newsList = JsonParser.parseNews(response, holder.activity.searchParams.getString("country"));
            holder.activity.newsAdapter.setItems(holder.activity.newsList);
            holder.activity.newsAdapter.notifyDataSetChanged();
            // Stops the loading spinner that SearchShowNewsTask started and hides its icon.
            holder.activity.newsLoadingAnimator.cancel();
            holder.activity.newsRefreshIcon.setVisibility(View.GONE);
        } else {
            holder.activity.showLoadError();
        }
    }

}
