/*
 * Binds news articles to rows showing a title, a source, an optional thumbnail and a relative age.
 * It works as a normal RecyclerView adapter and also exposes createViewHolder and bindViewHolder
 * to LoadMoreAdapter, which wraps it. The age comes from comparing each article's time with one
 * update-time string given at construction. Both strings must split into year, month, day, hour
 * and minute fields.
 */
package com.example.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;
import com.example.search.model.NewsArticle;
import com.squareup.picasso.Picasso;

import java.util.GregorianCalendar;
import java.util.List;

public final class NewsAdapter extends RecyclerView.Adapter
{
  Context context;
  List<NewsArticle> items;
  private String country;
  private String[] dateParts;
  public String updateTime;
  private String imageUrl;

  public NewsAdapter(Context context, List<NewsArticle> list, String country, String str)
  {
    this.context = context;
    items = list;
    this.country = country;
    updateTime = str;
  }

  public final NewsViewHolder createViewHolder(ViewGroup parent)
  {
    return new NewsViewHolder(LayoutInflater.from(context).inflate(R.layout.e, parent, false));
  }

  public final void bindViewHolder(NewsViewHolder holder, int position)
  {
    holder.titleView.setText(items.get(position).getTitle());
    String sourceStr = items.get(position).getSource().replace("WWW.", "");
    holder.sourceView.setText(sourceStr);
    imageUrl = items.get(position).getThumbImage();
    if (imageUrl != null)
    {
      holder.imageView.setVisibility(View.VISIBLE);
      // The same drawable serves as the placeholder while loading and as the fallback on failure;
      // fit() sizes the image to the view.
      Picasso.with(context).load(items.get(position).getThumbImage()).placeholder(R.drawable.d).fit().error(R.drawable.d).into(holder.imageView);
    }
    else
    {
      holder.imageView.setVisibility(View.GONE);
    }
    // The listener captures the position at bind time.
    holder.itemView.setOnClickListener(new NewsClickListener(this, position));
    if (updateTime == null) {
      // Without an update time the age text is not set, so a recycled row keeps whatever age it
      // last showed.
      return;
    }
    // Shows how long before updateTime the item was published, in hours or minutes.
    dateParts = updateTime.split("-|:|\\s");
    // Both strings split on '-', ':' or whitespace, so a value laid out as year-month-day
    // hour:minute yields fields 0 to 2 for the date, 3 for the hour and 4 for the minute.
    String timeStr = items.get(position).getTime();
    String[] timeStrParts = timeStr.split("-|:|\\s");
    int updateHour = Integer.parseInt(dateParts[3]);
    int updateMinute = Integer.parseInt(dateParts[4]);
    int newsHour = Integer.parseInt(timeStrParts[3]);
    int newsMinute = Integer.parseInt(timeStrParts[4]);
    // The day difference picks the branch: across days the age is counted in hours, within one day
    // in minutes.
    float f1 = daysBetween(timeStrParts, dateParts);
    float f2 = Integer.parseInt(dateParts[3]) - Integer.parseInt(timeStrParts[3]);
    float f3 = 24.0f * f1;
    float f4 = f2 * 60.0f;
    if (f3 != 0.0f)
    {
      // For example an update hour of 3 one day after a news hour of 22 gives 3 + 24 - 22 = 5
      // hours; a result of 48 or more, and one from 24 to 47, each get their own fixed text.
      int timeBefore = (int) ((updateHour + f3) - newsHour);
      if (timeBefore >= 48)
      {
        holder.timeView.setText(context.getResources().getString(R.string.m));
        return;
      }
      if (timeBefore < 24)
      {
        holder.timeView.setText(timeBefore + context.getResources().getString(R.string.c));
        return;
      }
      holder.timeView.setText(context.getResources().getString(R.string.f));
      return;
    }
    else
    {
      // On the same day, for example, update 10:05 and news 08:50 give 5 + 120 - 50 = 75 minutes,
      // shown as 1 hour; update 10:05 and news 09:40 give 25 minutes.
      int timeBefore = (int) ((updateMinute + f4) - newsMinute);
      int hour = (int) (timeBefore / 60.0f);
      if (hour != 0)
      {
        holder.timeView.setText(hour + context.getResources().getString(R.string.c));
        return;
      }
      int minute = timeBefore % 60;
      holder.timeView.setText(minute + context.getResources().getString(R.string.d));
      return;
    }
  }

  public final void setItems(List<NewsArticle> items)
  {
    // The list held so far is emptied before the new one is taken over, so a caller still holding
    // the old list sees it cleared; the new list is kept as given, not copied.
    this.items.clear();
    this.items = items;
  }

  public final void addItems(List<NewsArticle> items)
  {
    // Appends into the held list object, which is the one passed in at construction or through
    // setItems.
    this.items.addAll(items);
  }

  @Override
  public final int getItemCount()
  {
    return items.size();
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position)
  {
    NewsViewHolder holder = (NewsViewHolder) vh;
    bindViewHolder(holder, position);
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    NewsViewHolder viewHolder = createViewHolder(parent);
    return viewHolder;
  }

  final class NewsViewHolder extends RecyclerView.ViewHolder
  {
    private TextView titleView;
    private TextView sourceView;
    private ImageView imageView;
    private TextView timeView;

    public NewsViewHolder(View view)
    {
      super(view);
      titleView = (TextView) view.findViewById(R.id.v);
      sourceView = (TextView) view.findViewById(R.id.t);
      imageView = (ImageView) view.findViewById(R.id.u);
      timeView = (TextView) view.findViewById(R.id.s);
    }
  }

  // Whole days from the date in "from" to the date in "to" (year, month and day first in each).
  private static long daysBetween(String[] from, String[] to)
  {
    // GregorianCalendar months are zero-based, hence the minus one; both dates are taken at local
    // midnight.
    long fromMillis = new GregorianCalendar(Integer.parseInt(from[0]), Integer.parseInt(from[1]) - 1, Integer.parseInt(from[2])).getTimeInMillis();
    long toMillis = new GregorianCalendar(Integer.parseInt(to[0]), Integer.parseInt(to[1]) - 1, Integer.parseInt(to[2])).getTimeInMillis();
    // Rounding to the nearest whole day absorbs a 23- or 25-hour gap caused by a daylight-saving
    // change.
    return Math.round((toMillis - fromMillis) / 86400000.0);
  }
}
