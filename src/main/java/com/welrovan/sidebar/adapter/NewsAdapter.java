/*
 * Binds news items into RecyclerView rows showing a title, a description, an age label and an
 * optional Picasso image. The age label comes from the item's publish time string, split into date
 * and hour fields. That is compared with the device's current date and hour after subtracting an
 * hour offset chosen by the adapter's region code. Rows are inflated from R.layout.t and wrapped
 * in ItemDetailHolder.
 */
package com.welrovan.sidebar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welrovan.sidebar.NewsItem;
import com.welrovan.sidebar.R;
import com.welrovan.sidebar.holder.ItemDetailHolder;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public final class NewsAdapter extends RecyclerView.Adapter
{
    public final String TAG = "NewsCollectionViewAdapater";
    Context context;
    List<NewsItem> items;
    LayoutInflater inflater;
    String imageUrl;
    String region;

    public NewsAdapter(Context context, List<NewsItem> items, String region)
    {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.region = region;
    }

    @Override
    public final int getItemCount()
    {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        ItemDetailHolder mHolder = (ItemDetailHolder) holder;
        mHolder.firstText.setText(this.items.get(position).getTitle());
        mHolder.secondText.setText(this.items.get(position).getDescription());
        // The current time is read once per bind, so rows bound at different moments may be
        // labelled against different hours.
        final Calendar mNowCal = Calendar.getInstance();
        int today = mNowCal.get(Calendar.DAY_OF_MONTH);
        int todayHour = mNowCal.get(Calendar.HOUR_OF_DAY);

        String setTime = items.get(position).getPublishTime();
        Log.e("ObtainTime", setTime);

        // A string shaped as year-month-day hour:minute:second splits into six parts with the hour
        // at times[3]. A string with fewer than four parts makes the later indexing throw.
        String[] times = setTime.split("-|:|\\s");
        // hour offset of the region's time zone
        int offsetHour = 0;

        // Any other code, including null, keeps the offset at 0.
        if(TextUtils.equals(region, "us")) {
            offsetHour = -6;
        } else if(TextUtils.equals(region, "gb")) {
            offsetHour = 0;
        } else if(TextUtils.equals(region, "it")) {
            offsetHour = 1;
        } else if(TextUtils.equals(region, "au")) {
            offsetHour = 10;
        } else if(TextUtils.equals(region, "de")) {
            offsetHour = 1;
        } else if(TextUtils.equals(region, "in")) {
            offsetHour = 5;
        } else if(TextUtils.equals(region, "cn")) {
            offsetHour = 8;
        }

        // daysAgo counts calendar days only, so an item published late on the previous day gives
        // 1.
        long daysAgo = daysAgo(times, mNowCal);

        if(daysAgo > 1) {
            mHolder.thirdText.setText(context.getResources().getText(R.string.p));
        } else if(daysAgo == 1) {
            // For one day back, the hour gap wraps by adding 24. With the hour now at 2, offset 0
            // and publish hour 23, 2 - 0 + 24 - 23 = 3, which passes the five-hour test and
            // selects R.string.W because 3 > 2 but not > 3.
            if((todayHour - offsetHour + 24 - Integer.parseInt(times[3])) <= 5) {
                // Gaps map as follows: 5 gives R.string.q, 4 gives Q, 3 gives W, 2 gives x, and 1
                // or less gives w.
                if((todayHour - Integer.parseInt(times[3]) - offsetHour + 24) > 4) {
                    mHolder.thirdText.setText(context.getResources().getText(R.string.q));
                } else {
                    if ((todayHour - Integer.parseInt(times[3]) - offsetHour + 24) > 3) {
                        mHolder.thirdText.setText(context.getResources().getText(R.string.Q));
                    } else if ((todayHour - Integer.parseInt(times[3]) - offsetHour + 24) > 2) {
                        mHolder.thirdText.setText(context.getResources().getText(R.string.W));
                    } else if ((todayHour - Integer.parseInt(times[3]) - offsetHour + 24) > 1) {
                        mHolder.thirdText.setText(context.getResources().getText(R.string.x));
                    } else {
                        mHolder.thirdText.setText(context.getResources().getText(R.string.w));
                    }
                }
            } else {
                mHolder.thirdText.setText(context.getResources().getText(R.string.p));
            }
        } else {
            // On the same day, gaps of 11 or more give R.string.O. For example, hour now 20,
            // offset 8 and publish hour 1 give 20 - 1 - 8 = 11.
            if((todayHour - Integer.parseInt(times[3]) - offsetHour) > 10) {
                mHolder.thirdText.setText(context.getResources().getText(R.string.O));
            } else if((todayHour - Integer.parseInt(times[3]) - offsetHour) > 8) {
                mHolder.thirdText.setText(context.getResources().getText(R.string.l));
            } else if(todayHour - Integer.parseInt(times[3]) - offsetHour <= 5) {
                if ((todayHour - Integer.parseInt(times[3]) - offsetHour) > 4) {
                    mHolder.thirdText.setText(context.getResources().getText(R.string.q));
                } else {
                    if ((todayHour - Integer.parseInt(times[3]) - offsetHour) > 3) {
                        mHolder.thirdText.setText(context.getResources().getText(R.string.Q));
                    } else if ((todayHour - Integer.parseInt(times[3]) - offsetHour) > 2) {
                        mHolder.thirdText.setText(context.getResources().getText(R.string.W));
                    } else if ((todayHour - Integer.parseInt(times[3]) - offsetHour) > 1) {
                        mHolder.thirdText.setText(context.getResources().getText(R.string.x));
                    } else {
                        // Gaps of 1 or less, including negative ones when the offset moves the
                        // publish hour past now, give P rather than the w used for the previous
                        // day.
                        mHolder.thirdText.setText(context.getResources().getText(R.string.P));
                    }
                }
            } else {
                mHolder.thirdText.setText(context.getResources().getText(R.string.p));
            }
        }

        imageUrl = items.get(position).getImageUrl();
        // Visibility is set in both branches because holders are recycled between rows.
        // R.drawable.q serves as both the placeholder and the error image.
        if (imageUrl != null) {
            mHolder.iconView.setVisibility(View.VISIBLE);
            Picasso.with(context).load(items.get(position).getImageUrl()).placeholder(R.drawable.q).fit().error(R.drawable.q).into(mHolder.iconView);
        } else {
            mHolder.iconView.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ItemDetailHolder(context, inflater.inflate(R.layout.t, parent, false));
    }

    // Whole days from the publish date (year, month and day first in times) to the day of now.
    static long daysAgo(String[] times, Calendar now) {
        // The month is 1-based in the string but 0-based in GregorianCalendar, hence the minus
        // one.
        Calendar published = new GregorianCalendar(Integer.parseInt(times[0]), Integer.parseInt(times[1]) - 1, Integer.parseInt(times[2]));
        Calendar today = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // Rounding absorbs 23- or 25-hour days around daylight saving changes. A 23-hour gap gives
        // 0.958, which rounds to 1.
        return Math.round((today.getTimeInMillis() - published.getTimeInMillis()) / 86400000.0);
    }
}
