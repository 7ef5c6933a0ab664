/*
 * Stand-in for yanzhenjie's SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe), which no registry
 * here serves; the callers use its obfuscated names, kept here. This one: SwipeMenu, the items of one side of a row.
 */
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

public class g {
    final List<j> items = new ArrayList<>();

    public void addMenuItem(j item) {
        items.add(item);
    }
}
