/*
 * Shows a paged news list for the country passed in the intent bundle. Pages come from the cached
 * News.txt, and NewsScrollListener together with LoadMoreListener ask for more as the user
 * scrolls. maxItems caps the page count and shrinks to the real count once the cache is read.
 */
package com.example.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.utils.FileUtils;
import com.example.search.utils.JsonParser;

public class MoreNewsActivity extends BaseActivity {

    private RecyclerView newsList;
    com.example.search.adapter.LoadMoreAdapter newsAdapter;

    /**
     * Page cap, starting at 6; loadNews lowers it when the cached data has fewer pages.
     */
    int maxItems = 6;
    /**
     * Starts at 1; each onCreate loads this first page.
     */
    int page;
    boolean hasMore = true;
    private boolean isFirstLoad = true;
    private Intent resultIntent = new Intent();

    @Override
    protected final int getLayoutId() {
        return R.layout.a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String date = getIntent().getStringExtra("current_time");
        newsList = (RecyclerView) findViewById(R.id.N);
        newsList.setLayoutManager(new LinearLayoutManager(this));
        countryBundle = getIntent().getBundleExtra(getPackageName() + ".country");
        newsAdapter = new com.example.search.adapter.LoadMoreAdapter(this, countryBundle, date);
        newsAdapter.setListener(new LoadMoreListener(this));
        newsList.addOnScrollListener(new NewsScrollListener(this));
        newsList.setAdapter(newsAdapter);
        page = 1;
        loadNews(page);

    }


    private Bundle countryBundle;

    final void loadNews(int rssPage) {
        // Without a country bundle or a non-empty country nothing loads, and the list stays empty.
        if (countryBundle == null || TextUtils.isEmpty(countryBundle.getString("country"))) {
                return;
        }

        String selected = countryBundle.getString("country");
        String newsJson = FileUtils.readFile("News.txt");
        int curPages = JsonParser.countPages(newsJson, selected);
        // With fewer real pages than the cap, the cap shrinks. A request for the old cap is moved
        // to the last real page: for example, with 4 pages, a request for page 6 becomes page 4
        // and maxItems becomes 4, while page 2 stays 2.
        if (curPages < maxItems) {
            if (rssPage == maxItems) {
                rssPage = curPages;
            }
            maxItems = curPages;
        }
        // Pages are appended, so calls must come in page order for the list to read correctly.
        if (!TextUtils.isEmpty(newsJson)) {
            newsAdapter.appendItems(JsonParser.parseNewsPage(newsJson, selected, rssPage));
        }

    }

}
