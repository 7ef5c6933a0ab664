/*
 * Stand-in for yanzhenjie's SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe), which no registry
 * here serves; the callers use its obfuscated names, kept here. This one: touch.OnItemMoveListener.
 */
package com.yanzhenjie.recyclerview.swipe.c;

public interface c {
    /** onItemMove(fromPosition, toPosition): true when the items were swapped */
    boolean a(int fromPosition, int toPosition);
}
