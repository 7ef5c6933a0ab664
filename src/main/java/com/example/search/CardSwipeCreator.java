package com.example.search;

/**
 * 侧滑菜单Creator
 */
final class CardSwipeCreator implements com.yanzhenjie.recyclerview.swipe.i {

    final CardManager cardManager;

    CardSwipeCreator(CardManager cardManager) {
        this.cardManager = cardManager;
    }

    @Override
    public final void a(com.yanzhenjie.recyclerview.swipe.g swipeLeftMenu, com.yanzhenjie.recyclerview.swipe.g swipeRightMenu, int position) {
        int width = cardManager.getResources().getDimensionPixelSize(R.dimen.g);

        swipeRightMenu.addMenuItem(new com.yanzhenjie.recyclerview.swipe.j(cardManager).b(R.drawable.a).a(R.drawable.o).c(width).j());
    }

}
