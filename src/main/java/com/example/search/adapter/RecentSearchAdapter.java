/*
 * Shows recently searched apps as rows with an icon and a label. Each row's click is handled by a
 * RecentSearchClickListener that holds that row's AppInfo2.
 */
package com.example.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;
import com.example.search.model.AppInfo2;

import java.util.List;

public final class RecentSearchAdapter extends RecyclerView.Adapter
{
  Context context;
  private List<AppInfo2> items;

  public RecentSearchAdapter(Context context, List<AppInfo2> items)
  {
    this.context = context;
    this.items = items;
  }

  @Override
  public final int getItemCount()
  {
    // A null list gives zero rows instead of failing.
    if (items == null)
      return 0;
    else
      return items.size();
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position)
  {
    RecentSearchViewHolder holder = (RecentSearchViewHolder) vh;
    AppInfo2 appInfo = items.get(position);
    // The button named deleteButton displays the app's icon here.
    holder.deleteButton.setImageDrawable(appInfo.icon);
    holder.textView.setText(appInfo.label);
    // The listener holds the AppInfo2 object itself rather than a position, so the click acts on
    // the app this row was bound to.
    holder.itemView.setOnClickListener(new RecentSearchClickListener(this, appInfo));
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return new RecentSearchViewHolder(LayoutInflater.from(context).inflate(R.layout.h, parent, false));
  }

  final class RecentSearchViewHolder extends RecyclerView.ViewHolder
  {
    private ImageButton deleteButton;
    private TextView textView;

    public RecentSearchViewHolder(View view)
    {
      super(view);
      deleteButton = (ImageButton) view.findViewById(R.id.F);
      textView = (TextView) view.findViewById(R.id.G);
    }
  }
}
