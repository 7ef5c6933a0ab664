/*
 * Plays a repeating squash-and-stretch pulse on a preference image while the view is attached to a
 * window. The animator set is built on the first attach and then replayed by animRunnable, which
 * reposts itself on a main-looper handler. Detaching cancels the set and drops pending runs, and
 * attaching again restarts the cycle after a short delay.
 */
package com.gs8.launcher.setting.pref;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.preferencelib.preferences.PreferenceImageView;

public class AnimPreferenceImageView extends PreferenceImageView {

    /**
     * Starts the set only when it is not already running but always reposts itself, so a pulse is
     * tried every 5000 ms until the callback is removed on detach.
     */
    Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            if (mHandler != null) {
                if (mAnimatorSet != null && !mAnimatorSet.isRunning()) {
                    mAnimatorSet.start();
                }
                mHandler.postDelayed(animRunnable, 5000);
            }
        }
    };

    AnimatorSet mAnimatorSet;

    public AnimPreferenceImageView(Context context) {
        this(context, null);
    }

    Handler mHandler;

    public AnimPreferenceImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AnimPreferenceImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // Bound to the context's main looper so the runnable, and the animations it starts, run on
        // the UI thread.
        mHandler = new Handler(context.getMainLooper());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAnimatorSet != null) {
            // On reattach the existing set is cancelled, which resets the scale through the cancel
            // listener, and the cycle restarts after 400 ms.
            mAnimatorSet.cancel();
            mHandler.removeCallbacks(animRunnable);
            mHandler.postDelayed(animRunnable, 400);
        } else {
            mAnimatorSet = new AnimatorSet();

            AnimatorSet big = new AnimatorSet();
            ObjectAnimator heightBigAnim = ObjectAnimator.ofFloat(this, View.SCALE_Y
                    , 1f, 0.5f, 1f);
            ObjectAnimator widthBigAnim = ObjectAnimator.ofFloat(this, View.SCALE_X
                    , 1f, 1.5f, 1f);
            heightBigAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                }
            });
            big.playTogether(heightBigAnim, widthBigAnim);
            big.setDuration(100);

            AnimatorSet small = new AnimatorSet();
            ObjectAnimator widthBackAnim = ObjectAnimator.ofFloat(this, View.SCALE_X
                    , 1f, 0.5f, 1f);
            ObjectAnimator heightSmallAnim = ObjectAnimator.ofFloat(this, View.SCALE_Y
                    , 1f, 1.5f, 1f);
            small.playTogether(widthBackAnim, heightSmallAnim);

            small.setDuration(100);
            // The small set squeezes width while stretching height, then the big set does the
            // reverse. Setting 200 ms on the parent set overrides the 100 ms given to each child,
            // so each half lasts 200 ms and one pulse takes 400 ms.
            mAnimatorSet.playSequentially(small, big);
            mAnimatorSet.setDuration(200);
            // A cancel can stop the view in the middle of a pulse, so both scales are put back to
            // 1.
            mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    setScaleX(1);
                    setScaleY(1);
                }
            });
            // The first pulse after the set is built waits 2000 ms.
            mHandler.postDelayed(animRunnable, 2000);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        // Removed even when no set exists, so no run stays queued after detach.
        mHandler.removeCallbacks(animRunnable);
    }
}
