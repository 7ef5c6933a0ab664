/*
 * Click handler that AnimatedListAdapter attaches to a row when a click listener is set; a tap
 * reads the holder's position.
 */
package com.calvetec.adapter;

import android.view.View;

final class ItemClickHandler implements View.OnClickListener {
    final AnimatedListAdapter adapter;
    final AnimatedListAdapter.ItemHolder holder;

    ItemClickHandler(AnimatedListAdapter adapter, AnimatedListAdapter.ItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.getPosition();
    }
}
