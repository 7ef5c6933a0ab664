/*
 * Shows history entries in a swipe-menu list, each with a title and an icon whose look follows a
 * parallel flag string. Entries flagged hidden are drawn in light grey with one icon, the rest in
 * dark grey with another. Tapping the icon hands the row to HistoryToggleListener, which flips the
 * flag and the look in place. The history and flag lists come from the caller and are matched by
 * index, so flags needs at least as many entries as history.
 */
package com.example.search.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;

import java.util.ArrayList;

public final class HistoryAdapter
        extends com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter
{
    private ArrayList<String> history = new ArrayList<String>();
    // A flag longer than one character marks the entry as hidden.
    ArrayList<String> flags = new ArrayList<String>();

    public HistoryAdapter(ArrayList<String> list, ArrayList<String> flags)
    {
        // Both lists are kept as given, so changes the toggle listener makes to flags are seen by
        // whoever owns that list.
        history = list;
        this.flags = flags;
    }

    @Override
    public final View onCreateContentView(ViewGroup parent)
    {
        // SwipeMenuAdapter asks for this content view first, then wraps it into a holder through
        // onCompatCreateViewHolder.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.c, parent, false);
        return view;
    }

    @Override
    public final RecyclerView.ViewHolder onCompatCreateViewHolder(View view)
    {
        return new HistoryViewHolder(view);
    }

    @Override
    public final int getItemCount()
    {
        return history.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position)
    {
        HistoryViewHolder holder = (HistoryViewHolder) vh;
        holder.titleView.setText(history.get(position));
        // Both colour and icon are set in either case, which matters because a recycled holder
        // still carries the previous row's look.
        if (flags.get(position).length() > 1)
        {
            holder.titleView.setTextColor(Color.parseColor("#ffcccccc"));
            holder.iconView.setImageResource(R.drawable.c);
        }
        else
        {
            holder.titleView.setTextColor(Color.parseColor("#ff666666"));
            holder.iconView.setImageResource(R.drawable.b);
        }
        // The listener captures this position, so the toggle edits the flag of the row as it was
        // bound.
        holder.iconView.setOnClickListener(new HistoryToggleListener(this, position, holder));
    }

    public static final class HistoryViewHolder
            extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public ImageView iconView;
        public TextView titleView;

        public HistoryViewHolder(View view)
        {
            super(view);
            view.setOnClickListener(this);
            titleView = (TextView) view.findViewById(R.id.ae);
            iconView = (ImageView) view.findViewById(R.id.P);
        }

        @Override
        public final void onClick(View view) { }
    }
}
