/*
 * Stand-in for yanzhenjie's SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe), which no registry
 * here serves; the callers use its obfuscated names, kept here. This one: SwipeMenuItemClickListener.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface b_2 {
    /** onItemClick(closeable, adapterPosition, menuPosition, direction); direction -1 is the right menu */
    void a(a_2 closeable, int adapterPosition, int menuPosition, int direction);
}
