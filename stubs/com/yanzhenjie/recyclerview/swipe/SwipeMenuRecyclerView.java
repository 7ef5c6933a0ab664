/*
 * Stand-in for yanzhenjie's SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe), which no registry
 * here serves; the callers use its obfuscated names, kept here. This one: SwipeMenuRecyclerView: rows of an h adapter get
 * the swipe menu of the i creator; a long press drags a row up or down, reported to the c.c listener.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.recyclerview.swipe.c.c;

public class SwipeMenuRecyclerView extends RecyclerView {
    i menuCreator;
    b_2 menuItemClickListener;
    private c moveListener;
    private boolean longPressDragEnabled;

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return longPressDragEnabled;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder from, ViewHolder to) {
                return moveListener != null && moveListener.a(from.getAdapterPosition(), to.getAdapterPosition());
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(this);
    }

    /** setSwipeMenuCreator */
    public void a(i creator) {
        menuCreator = creator;
    }

    /** setSwipeMenuItemClickListener */
    public void a(b_2 listener) {
        menuItemClickListener = listener;
    }

    /** setLongPressDragEnabled(true) */
    public void a() {
        longPressDragEnabled = true;
    }

    /** setOnItemMoveListener */
    public void a(c listener) {
        moveListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof h) {
            ((h) adapter).recyclerView = this;
        }
        super.setAdapter(adapter);
    }
}
