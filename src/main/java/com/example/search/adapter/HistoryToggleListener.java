/*
 * Flips one history entry between shown and hidden by editing its flag string and updating the
 * row's colour and icon to match, without rebinding the row.
 */
package com.example.search.adapter;

import android.graphics.Color;
import android.view.View;

import com.example.search.R;

final class HistoryToggleListener implements View.OnClickListener
{
    final HistoryAdapter adapter;
    final int position;
    final HistoryAdapter.HistoryViewHolder holder;

    HistoryToggleListener(HistoryAdapter adapter, int position, HistoryAdapter.HistoryViewHolder holder)
    {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v)
    {
        if (adapter.flags.get(position).length() > 1)
        {
            holder.titleView.setTextColor(Color.parseColor("#ff666666"));
            holder.iconView.setImageResource(R.drawable.b);
            // Keeps only the part before the first "|", so a hidden flag such as "1|GONE" goes
            // back to "1", one character long.
            adapter.flags.set(position, adapter.flags.get(position).split("\\|")[0]);
        }
        else
        {
            holder.titleView.setTextColor(Color.parseColor("#ffcccccc"));
            holder.iconView.setImageResource(R.drawable.c);
            // Appending "|GONE" makes any flag longer than one character, which the adapter reads
            // as hidden; for example "1" becomes "1|GONE".
            adapter.flags.set(position, adapter.flags.get(position) + "|GONE");
        }
    }
}
