/*
 * Listens on AnimatedListAdapter's shared AnimatorSet on behalf of one position and decides
 * whether that position fires the adapter's AnimationCallback.
 */
package com.calvetec.adapter;

import android.animation.Animator;

final class ItemAnimatorListener implements Animator.AnimatorListener {
    final AnimatedListAdapter adapter;
    final int position;

    ItemAnimatorListener(AnimatedListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // On cancel, only the listener for the last position notifies, and the callback is left
        // set.
        if (position == adapter.items.size() - 1 && adapter.listener != null) {
            adapter.listener.onAnimationsFinished();
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // On end, the first listener in the set whose position is 3 or more, or is the last item,
        // notifies and then clears adapter.listener so the later listeners skip it; with two
        // items, position 1 is the one that notifies.
        if ((position >= 3 || position == adapter.items.size() - 1) && adapter.listener != null) {
            adapter.listener.onAnimationsFinished();
            adapter.listener = null;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
