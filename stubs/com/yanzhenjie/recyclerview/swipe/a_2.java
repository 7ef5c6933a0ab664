/*
 * Stand-in for yanzhenjie's SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe), which no registry
 * here serves; the callers use its obfuscated names, kept here. This one: Closeable.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface a_2 {
    /** smoothCloseMenu() */
    void a();
}
