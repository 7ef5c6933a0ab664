package com.example.search;

import android.graphics.Color;

import com.example.search.adapter.HistoryAdapter;
import com.yanzhenjie.recyclerview.swipe.b_2;

final class CardSwipeItemClickListener implements b_2 {

    final CardManager cardManager;

    CardSwipeItemClickListener(CardManager cardManager) {
        this.cardManager = cardManager;
    }

    @Override
    public final void a(com.yanzhenjie.recyclerview.swipe.a_2 closeable, int adapterPosition, int menuPosition, int direction) {
        closeable.a();
        if (cardManager.recyclerView.findViewHolderForAdapterPosition(adapterPosition) != null) {
            HistoryAdapter.HistoryViewHolder holder = (HistoryAdapter.HistoryViewHolder) cardManager.recyclerView.findViewHolderForAdapterPosition(adapterPosition);
            if (cardManager.selectedItems.get(adapterPosition).length() > 1) {
                holder.titleView.setTextColor(Color.parseColor("#ff666666"));
                holder.iconView.setImageResource(R.drawable.b);
                String replace = cardManager.selectedItems.get(adapterPosition);
                String[] split = replace.split("\\|");
                cardManager.selectedItems.set(adapterPosition, split[0]);
            } else {
                holder.titleView.setTextColor(Color.parseColor("#ffcccccc"));
                holder.iconView.setImageResource(R.drawable.c);
                cardManager.selectedItems.set(adapterPosition, cardManager.selectedItems.get(adapterPosition) + "|" + "GONE");
            }
        }
    }
}
