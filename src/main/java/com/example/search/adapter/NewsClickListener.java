/*
 * On a tap, passes the URL of the article at the position captured at bind time to
 * FileUtils.openUrl, then logs a "search_homepage_news" event.
 */
package com.example.search.adapter;

import android.view.View;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.example.search.model.NewsArticle;
import com.example.search.utils.FileUtils;

final class NewsClickListener implements View.OnClickListener
{
  final NewsAdapter adapter;
  final int position;

  NewsClickListener(NewsAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View v)
  {
    String url = ((NewsArticle) adapter.items.get(position)).getUrl();
    FileUtils.openUrl(adapter.context, url);
    ActivityLifecycleTracker.logEvent(adapter.context, "search_homepage_news");
  }
}
