/*
 * Stand-in for yanzhenjie's SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe), which no registry
 * here serves; the callers use its obfuscated names, kept here. This one: SwipeMenuAdapter: wraps each row made by a(ViewGroup) with the menus of the
 * recycler view's creator before a(View) makes its holder.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class h extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    SwipeMenuRecyclerView recyclerView;

    /** onCreateContentView(parent) */
    public abstract View a(ViewGroup parent);

    /** onCompatCreateViewHolder(contentView) */
    public abstract RecyclerView.ViewHolder a(View contentView);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View content = a(parent);
        if (recyclerView != null && recyclerView.menuCreator != null) {
            g leftMenu = new g();
            g rightMenu = new g();
            recyclerView.menuCreator.a(leftMenu, rightMenu, viewType);
            if (!rightMenu.items.isEmpty()) {
                content = new SwipeMenuLayout(content, rightMenu, recyclerView);
            }
        }
        return a(content);
    }
}
