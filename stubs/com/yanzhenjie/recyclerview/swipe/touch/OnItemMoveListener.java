/*
 * Stand-in for yanzhenjie's SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe), whose served
 * build (1.1.4) is made for the old support library's RecyclerView, not AndroidX's.
 * This one: touch.OnItemMoveListener.
 */
package com.yanzhenjie.recyclerview.swipe.touch;

public interface OnItemMoveListener {
    // true when the items were swapped
    boolean onItemMove(int fromPosition, int toPosition);
}
