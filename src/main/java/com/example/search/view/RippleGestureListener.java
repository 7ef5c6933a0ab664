/*
 * Handles gestures for a RippleView: a long press starts a ripple and sends a click event, while
 * single taps are simply consumed.
 */
package com.example.search.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class RippleGestureListener extends GestureDetector.SimpleOnGestureListener {
    final RippleView rippleView;

    RippleGestureListener(RippleView rippleview) {
        rippleView = rippleview;
    }

    @Override
    public final void onLongPress(MotionEvent motionevent) {
        super.onLongPress(motionevent);
        // Only start a ripple from a long press when none is running yet
        if (rippleView.rippleAnimator == null) {
            rippleView.createRipple(motionevent);
            rippleView.sendClickEvent(Boolean.valueOf(true));
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionevent) {
        // Returning true from both tap callbacks marks the taps as handled, and neither does any
        // further work.
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionevent) {
        return true;
    }
}
