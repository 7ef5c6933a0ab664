/*
 * Stand-in for yanzhenjie's SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe), whose served
 * build (1.1.4) is made for the old support library's RecyclerView, not AndroidX's.
 * This one: SwipeMenuAdapter: wraps each row made by onCreateContentView with the menus of the
 * recycler view's creator before onCompatCreateViewHolder makes its holder.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SwipeMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    SwipeMenuRecyclerView recyclerView;

    public abstract View onCreateContentView(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCompatCreateViewHolder(View contentView);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View content = onCreateContentView(parent);
        if (recyclerView != null && recyclerView.menuCreator != null) {
            SwipeMenu leftMenu = new SwipeMenu();
            SwipeMenu rightMenu = new SwipeMenu();
            recyclerView.menuCreator.onCreateMenu(leftMenu, rightMenu, viewType);
            if (!rightMenu.items.isEmpty()) {
                content = new SwipeMenuLayout(content, rightMenu, recyclerView);
            }
        }
        return onCompatCreateViewHolder(content);
    }
}
