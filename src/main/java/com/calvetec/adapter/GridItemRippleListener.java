package com.calvetec.adapter;

import com.calvetec.view.RippleView;

final class GridItemRippleListener implements RippleView.RippleListener {
    final GridAdapter adapter;
    final GridAdapter.GridHolder holder;

    GridItemRippleListener(GridAdapter adapter, GridAdapter.GridHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onComplete(RippleView view) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(holder.getPosition());
        }
    }
}
