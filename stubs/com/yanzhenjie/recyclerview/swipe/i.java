/*
 * Stand-in for yanzhenjie's SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe), which no registry
 * here serves; the callers use its obfuscated names, kept here. This one: SwipeMenuCreator.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface i {
    /** onCreateMenu(leftMenu, rightMenu, viewType) */
    void a(g swipeLeftMenu, g swipeRightMenu, int viewType);
}
