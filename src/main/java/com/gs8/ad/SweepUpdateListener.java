package com.gs8.ad;

import android.animation.ValueAnimator;

/** Draws the ring at each step of its sweep. */
final class SweepUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ClearAdCircle circle;

    SweepUpdateListener(ClearAdCircle circle) {
        this.circle = circle;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        circle.setProgress((Float) animation.getAnimatedValue());
    }
}
