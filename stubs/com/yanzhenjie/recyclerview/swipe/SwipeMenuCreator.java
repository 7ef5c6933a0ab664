/*
 * Stand-in for yanzhenjie's SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe), whose served
 * build (1.1.4) is made for the old support library's RecyclerView, not AndroidX's.
 * This one: SwipeMenuCreator.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
