/*
 * Redraws the held RippleView whenever it runs, so posting it queues a repaint of that view.
 */
package com.example.search.view;

final class InvalidateRunnable implements Runnable {
    final RippleView rippleView;

    InvalidateRunnable(RippleView rippleview) {
        rippleView = rippleview;
    }

    @Override
    public final void run() {
        rippleView.invalidate();
    }
}
