/*
 * Responds to a tap on a card's swipe item by toggling that card between shown and hidden. It
 * changes both the row's look and the manager's selectedItems entry, which finish later saves.
 */
package com.example.search;

import android.graphics.Color;

import com.example.search.adapter.HistoryAdapter;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;

final class CardSwipeItemClickListener implements OnSwipeMenuItemClickListener {

    final CardManager cardManager;

    CardSwipeItemClickListener(CardManager cardManager) {
        this.cardManager = cardManager;
    }

    @Override
    public final void onItemClick(com.yanzhenjie.recyclerview.swipe.Closeable closeable, int adapterPosition, int menuPosition, int direction) {
        // The menu closes first, whatever happens next.
        closeable.smoothCloseMenu();
        // The toggle runs only while the row's view holder exists; for an off-screen row neither
        // the entry nor the view changes.
        if (cardManager.recyclerView.findViewHolderForAdapterPosition(adapterPosition) != null) {
            HistoryAdapter.HistoryViewHolder holder = (HistoryAdapter.HistoryViewHolder) cardManager.recyclerView.findViewHolderForAdapterPosition(adapterPosition);
            // A hidden entry such as "2|GONE" is turned back into "2" and shown in dark text with
            // the normal icon.
            if (cardManager.selectedItems.get(adapterPosition).length() > 1) {
                holder.titleView.setTextColor(Color.parseColor("#ff666666"));
                holder.iconView.setImageResource(R.drawable.b);
                String replace = cardManager.selectedItems.get(adapterPosition);
                String[] split = replace.split("\\|");
                cardManager.selectedItems.set(adapterPosition, split[0]);
            } else {
                holder.titleView.setTextColor(Color.parseColor("#ffcccccc"));
                holder.iconView.setImageResource(R.drawable.c);
                // A shown entry such as "2" becomes "2|GONE" and is drawn greyed out with the
                // other icon.
                cardManager.selectedItems.set(adapterPosition, cardManager.selectedItems.get(adapterPosition) + "|" + "GONE");
            }
        }
    }
}
