/*
 * Shows only the icon of each AppInfo2 entry, with one ImageView per row inflated from a fixed
 * layout. setItems keeps the given list itself rather than a copy, so later changes to it appear
 * on the next bind; until setItems is called the adapter is empty.
 */
package com.calvetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.battery.R;
import com.calvetec.data.AppInfo2;

import java.util.ArrayList;
import java.util.List;

public final class SimpleImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts as an empty list so getItemCount returns 0 before setItems; setItems with null would
     * make getItemCount throw.
     */
    private List<AppInfo2> items = new ArrayList<>();
    private Context context;

    public SimpleImageAdapter(Context context) {
        this.context = context;
    }

    public final void setItems(List<AppInfo2> items) {
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((SimpleHolder) viewHolder).icon.setBackgroundDrawable(this.items.get(position).icon);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SimpleHolder(LayoutInflater.from(this.context).inflate(R.layout.h, parent, false));
    }

    final class SimpleHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public SimpleHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.e);
        }
    }
}
