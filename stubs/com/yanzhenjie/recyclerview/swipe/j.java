/*
 * Stand-in for yanzhenjie's SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe), which no registry
 * here serves; the callers use its obfuscated names, kept here. This one: SwipeMenuItem.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.view.ViewGroup;

public class j {
    final Context context;
    int background;
    int image;
    int width;
    int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public j(Context context) {
        this.context = context;
    }

    /** setBackground(drawable) */
    public j b(int resId) {
        background = resId;
        return this;
    }

    /** setImage(drawable) */
    public j a(int resId) {
        image = resId;
        return this;
    }

    /** setWidth(px) */
    public j c(int width) {
        this.width = width;
        return this;
    }

    /** setHeight(MATCH_PARENT) */
    public j j() {
        height = ViewGroup.LayoutParams.MATCH_PARENT;
        return this;
    }
}
