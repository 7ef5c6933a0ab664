/*
 * Handles long-press drags in the card list by swapping the two affected entries in the manager's
 * title list and in its selection list, then animating the move.
 */
package com.example.search;

import java.util.Collections;

/**
 * 长按拖动监听器
 *
 */

final class CardMoveListener implements com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener {

    final CardManager cardManager;

    CardMoveListener(CardManager cardManager) {
        this.cardManager = cardManager;
    }

    @Override
    public final boolean onItemMove(int fromPosition, int toPosition) {
        // Both lists are swapped the same way so that position i still refers to one card in each;
        // swapping only one would pair titles with the wrong indexes.
        Collections.swap(cardManager.displayTitles, fromPosition, toPosition);
        Collections.swap(cardManager.selectedItems, fromPosition, toPosition);
        cardManager.adapter.notifyItemMoved(fromPosition, toPosition);
        // Returning true tells the list widget that the move was accepted.
        return true;

    }
}
