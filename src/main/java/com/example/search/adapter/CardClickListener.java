/*
 * Forwards a tap on a bound card to the adapter's item-click listener. The position is read from
 * the holder at tap time, not when the card was bound.
 */
package com.example.search.adapter;

import android.view.View;

final class CardClickListener implements View.OnClickListener {

    final CardsAdapter.CardViewHolder holder;
    final CardsAdapter adapter;

    CardClickListener(CardsAdapter adapter, CardsAdapter.CardViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        int position = holder.getPosition(); // gets item position

        this.adapter.listener.onItemClick(position);
    }
}
