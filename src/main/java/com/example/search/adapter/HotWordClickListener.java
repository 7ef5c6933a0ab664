/*
 * Forwards a tap on a hot-word chip to the adapter's OnItemClickListener, passing the holder's
 * position as read at click time, so it reflects any moves since the row was bound.
 */
package com.example.search.adapter;

import android.view.View;

final class HotWordClickListener implements View.OnClickListener
{
    final HotWordAdapter adapter;
    final HotWordAdapter.HotWordViewHolder holder;

    HotWordClickListener(HotWordAdapter adapter, HotWordAdapter.HotWordViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v)
    {
        int position = holder.getPosition();
        adapter.listener.onItemClick(position);
    }
}
