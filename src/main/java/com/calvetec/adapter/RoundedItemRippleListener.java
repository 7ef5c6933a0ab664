package com.calvetec.adapter;

import com.calvetec.view.RippleView;

final class RoundedItemRippleListener implements RippleView.RippleListener {
    final RoundedImageAdapter adapter;
    final RoundedImageAdapter.RoundedHolder holder;

    RoundedItemRippleListener(RoundedImageAdapter adapter, RoundedImageAdapter.RoundedHolder holder) {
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
