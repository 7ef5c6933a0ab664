/*
 * animation end handler that makes the circle view fully opaque again, advances the fragment's
 * progress, restarts the circle animation and queues the fragment's progress runnable.
 */
package com.calvetec.cleanup;

import android.animation.Animator;

final class AnimatorEndListener implements Animator.AnimatorListener {
    final BatteryFragment fragment;

    AnimatorEndListener(BatteryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.fragment.circleView.setAlpha(1.0f);
        BatteryFragment.advanceProgress(this.fragment);
        this.fragment.circleView.restartAnimation();
        // the delay is in milliseconds, so the runnable runs one second after the animation ends
        this.fragment.circleView.postDelayed(this.fragment.progressRunnable, 1000);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
