/*
 * Shows news articles from an inner NewsAdapter, followed by one footer row that shows either a
 * loading indicator or an end message. New articles come in through appendItems, which passes them
 * to the inner adapter and reports only the newly inserted range, so existing rows are not
 * rebound. Positions below the inner count, and their view types, are handed to the inner adapter,
 * and the position equal to that count is the footer. A LoadMoreListener can be stored and read
 * back.
 */
package com.example.search.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;
import com.example.search.model.NewsArticle;

import java.util.ArrayList;
import java.util.List;

public final class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context context;
    private TextView endText;
    private View footerView;
    private TextView loadingText;
    private NewsAdapter newsAdapter;
    private ProgressBar progressBar;
    private boolean showFooter = true;
    private LoadMoreListener listener;
    private String updateTime;
    private Bundle extras;

    public LoadMoreAdapter(Context context, Bundle bundle, String str)
    {
        this.context = context;
        extras = bundle;
        updateTime = str;
        ArrayList<NewsArticle> items = new ArrayList<NewsArticle>();
        // Without a bundle the inner adapter gets an empty country string, so extras is never read
        // while null.
        if (extras != null)
        {
            newsAdapter = new NewsAdapter(this.context, items, extras.getString("country"), updateTime);
        }
        else
        {
            newsAdapter = new NewsAdapter(this.context, items, "", updateTime);
        }
        // The footer is inflated once here and given to every footer holder, so showLoading,
        // hideEnd and the others change the same view that is on screen.
        footerView = LayoutInflater.from(context).inflate(R.layout.k, null);
        footerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        progressBar = (ProgressBar) footerView.findViewById(R.id.x);
        loadingText = (TextView) footerView.findViewById(R.id.ag);
        endText = (TextView) footerView.findViewById(R.id.ah);
    }

    public final LoadMoreListener getListener()
    {
        return listener;
    }

    public final void setListener(LoadMoreListener listener)
    {
        this.listener = listener;
    }

    public final void appendItems(List<NewsArticle> newsItems)
    {
        int newsItemNum = newsAdapter.getItemCount();
        newsAdapter.addItems(newsItems);
        // Counting before and after the add gives the inserted range: with 5 articles and 3 more
        // accepted, rows 5 to 7 are inserted and the footer moves from position 5 to 8.
        notifyItemRangeInserted(newsItemNum, newsAdapter.getItemCount() - newsItemNum);
    }

    public final void hideLoading()
    {
        progressBar.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }

    public final void showEnd()
    {
        endText.setVisibility(View.VISIBLE);
    }

    public final void hideEnd()
    {
        endText.setVisibility(View.GONE);
    }

    public final void showLoading()
    {
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
    }

    // One extra row for the footer.
    @Override
    public final int getItemCount()
    {
        return newsAdapter.getItemCount() + 1;
    }

    // 1111 is the footer's view type.
    @Override
    public final int getItemViewType(int position)
    {
        // The footer's position equals the article count, so in an empty list it is position 0.
        if (position == newsAdapter.getItemCount())
        {
            return 1111;
        }
        else
        {
            return newsAdapter.getItemViewType(position);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // This bounds check keeps the footer position from being passed to the inner adapter.
        if (position >= 0 && position < newsAdapter.getItemCount())
        {
            newsAdapter.bindViewHolder((NewsAdapter.NewsViewHolder) holder, position);
        }
        // Position 0 means there are no articles, so both indicators are hidden; otherwise the
        // spinner and loading text show and the end text is hidden.
        if (holder.getItemViewType() == 1111)
        {
            if (position == 0) {
                hideLoading();
                hideEnd();
            } else {
                showLoading();
                hideEnd();
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == 1111)
        {
            return new FooterViewHolder(footerView);
        }
        else
        {
            NewsAdapter.NewsViewHolder holder = newsAdapter.createViewHolder(parent);
            // The cast assumes the inner adapter's item views carry RecyclerView layout params;
            // each article row gets the same top margin from resources.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.topMargin = (int) parent.getContext().getResources().getDimension(R.dimen.h);
            holder.itemView.setLayoutParams(layoutParams);
            return holder;
        }
    }
    public final class FooterViewHolder extends RecyclerView.ViewHolder
    {
        public FooterViewHolder(View view)
        {
            super(view);
        }
    }

    public static interface LoadMoreListener
    {
        public abstract void onLoadMore();
    }
}
