/*
 * Builds the swipe menu for each card row: one right-side item with a fixed background and icon,
 * as wide as a dimension resource and as tall as the row.
 */
package com.example.search;

import android.view.ViewGroup;

/**
 * 侧滑菜单Creator
 */
final class CardSwipeCreator implements com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator {

    final CardManager cardManager;

    CardSwipeCreator(CardManager cardManager) {
        this.cardManager = cardManager;
    }

    @Override
    public final void onCreateMenu(com.yanzhenjie.recyclerview.swipe.SwipeMenu swipeLeftMenu, com.yanzhenjie.recyclerview.swipe.SwipeMenu swipeRightMenu, int position) {
        // The width comes from a dimension resource in pixels, so it scales with screen density;
        // the left menu is left empty.
        int width = cardManager.getResources().getDimensionPixelSize(R.dimen.g);

        swipeRightMenu.addMenuItem(new com.yanzhenjie.recyclerview.swipe.SwipeMenuItem(cardManager).setBackground(R.drawable.a).setImage(R.drawable.o).setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
    }

}
