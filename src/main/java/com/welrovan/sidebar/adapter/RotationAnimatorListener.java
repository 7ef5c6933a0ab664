/*
 * Ties the refresh icon's visibility to the rotation animator: the icon is shown when the
 * animation starts and hidden when it ends or is cancelled.
 */
package com.welrovan.sidebar.adapter;

import android.animation.Animator;
import android.view.View;

import com.welrovan.sidebar.holder.IconTextHolder;

final class RotationAnimatorListener implements Animator.AnimatorListener {
    final SidebarAdapter adapter;
    final IconTextHolder holder;

    RotationAnimatorListener(SidebarAdapter sidebarAdapter, IconTextHolder holder) {
        this.adapter = sidebarAdapter;
        this.holder = holder;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.holder.iconView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.holder.iconView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // The animator repeats forever, so it never ends by itself; SidebarAdapter's cancel call
        // reaches here and then onAnimationEnd, and both hide the icon.
        this.holder.iconView.setVisibility(View.GONE);
    }
}
