/*
 * Stand-in for yanzhenjie's SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe), whose served
 * build (1.1.4) is made for the old support library's RecyclerView, not AndroidX's.
 * This one: OnSwipeMenuItemClickListener.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {
    // direction -1 is the right menu
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
