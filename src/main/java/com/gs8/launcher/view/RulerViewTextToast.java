/*
 * Shows a short-lived bubble over the drag layer with the entry picked on the ruler, then fades it
 * out. The constructor builds the bubble with an accent-tinted background and a fade animation.
 * When that fade ends or is cancelled, it detaches the bubble from the drag layer again. show
 * stops any running fade, re-adds and positions the bubble, and restarts the fade. The entry "1"
 * appears as a white recent-apps icon instead of text.
 */
package com.gs8.launcher.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.gs8.launcher.LauncherAnimUtils;
import com.gs8.launcher.LauncherAppState;
import com.gs8.launcher.Utilities;
import com.gs8.launcher.dragndrop.DragLayer;
import com.gs8.launcher.setting.data.SettingData;
import com.gs8.launcher.util.Themes;
import com.welrovan.s8.galaxys.launcher.R;

public final class RulerViewTextToast {
    DragLayer mDragLayer;
    TextView mText1;
    TextView mText2;
    private Drawable mRecentDrawable;
    Context mContext;
    private float mSize;
    private AnimatorSet mAnim1;
    private int mTextBgSize;
    private AnimatorSet mAnim2;

    public RulerViewTextToast(Context context, DragLayer dragLayer) {
        mDragLayer = dragLayer;
        mContext = context;
        mText1 = new TextView(context);
        mText1.setTextSize(42f);
        mTextBgSize = (int) context.getResources().getDimension(R.dimen.container_fastscroll_popup_size);
        mText1.setTypeface(Typeface.DEFAULT_BOLD);
        // If this returns -1, the accent falls back to the app's accent colour in the "Light"
        // drawer style, or to the theme's colorAccent otherwise.
        int accentColor = Themes.getDarkModeColor(2);
        Drawable drawable = context.getResources().getDrawable(R.drawable.container_fastscroll_popup_bg);
        if (accentColor == -1) {
            if (TextUtils.equals("Light", SettingData.getDrawerBgColorStyle())) {
                accentColor = context.getResources().getColor(R.color.colorAccent);
            } else {
                accentColor =Themes.getAttrColor(context, com.google.android.material.R.attr.colorAccent);
            }
        }
        // SRC_ATOP tints only the background's drawn pixels, keeping its shape.
        drawable.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);

        mText1.setBackgroundDrawable(drawable);
        mText1.setTextColor(context.getResources().getColor(android.R.color.white));
        mText1.setFocusable(false);
        mText1.setGravity(Gravity.CENTER);
        mAnim1 = LauncherAnimUtils.createAnimatorSet();
        // The hardware layer is used while fading; both the end and cancel callbacks drop it and
        // detach the bubble.
        mText1.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(mText1, "alpha", 1f, 0f);
        // The bubble stays fully visible for 200 ms, then fades out over 500 ms.
        mAnim1.setStartDelay(200);
        anim1.setDuration(500);
        mAnim1.play(anim1);
        mAnim1.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                mText1.setLayerType(View.LAYER_TYPE_NONE, null);
                mDragLayer.removeView(mText1);
            }

            @Override
            public final void onAnimationCancel(Animator animator) {
                mText1.setLayerType(View.LAYER_TYPE_NONE, null);
                mDragLayer.removeView(mText1);
            }

            @Override
            public final void onAnimationRepeat(Animator animator) {
            }

            @Override
            public final void onAnimationStart(Animator animation) {
            }
        });

        mText2 = new TextView(context);
        mText2.setTextSize(64f);
        mText2.setTypeface(Typeface.DEFAULT_BOLD);
        mText2.setTextColor(context.getResources().getColor(android.R.color.white));
        mText2.setFocusable(false);
        mText2.setGravity(Gravity.CENTER);
        mAnim2 = LauncherAnimUtils.createAnimatorSet();
        mText2.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(mText2, "alpha", 1f, 0f);
        // Waits 1000 ms, then fades out over 1000 ms.
        mAnim2.setStartDelay(1000);
        anim2.setDuration(1000);
        mAnim2.play(anim2);
        mAnim2.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                mText2.setLayerType(View.LAYER_TYPE_NONE, null);
                mDragLayer.removeView(mText2);
            }

            @Override
            public final void onAnimationCancel(Animator animator) {
                mText2.setLayerType(View.LAYER_TYPE_NONE, null);
                mDragLayer.removeView(mText2);
            }

            @Override
            public final void onAnimationRepeat(Animator animator) {
            }

            @Override
            public final void onAnimationStart(Animator animation) {
            }
        });

        mRecentDrawable = context.getResources().getDrawable(R.drawable.ic_drawer_recent_section);
        // SRC_IN recolours every opaque pixel of the icon white for the coloured bubble.
        mRecentDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        mSize = context.getResources().getDimension(R.dimen.container_fastscroll_popup_size);
    }

    /**
     * position is {x, y}, taken as the ruler's right edge and touch height. A null position only
     * stops the fades and hides both bubbles.
     */
    public final void show(int[] position, String text) {
        if (mAnim1 != null) {
            // Stops any fade in progress and detaches the bubble first, so the addView below never
            // finds it already attached.
            mAnim1.cancel();
        }
        mDragLayer.removeView(mText1);
        mText1.setAlpha(0f);
        if (mAnim2 != null) {
            mAnim2.cancel();
        }
        mDragLayer.removeView(mText2);
        mText2.setAlpha(0f);
        if (position != null) {
            if (TextUtils.equals("1", text)) {
                mText1.setText("");
                int height = mText1.getHeight();
                // Icon bounds follow the bubble's current height: with a height of 200, the icon
                // fills a 100 px box from y 50 to 150.
                mRecentDrawable.setBounds(0, height / 4, height / 2, height / 4 * 3);
                mText1.setCompoundDrawables(null, mRecentDrawable, null, null);
            } else {
                mText1.setText(text);
                mText1.setCompoundDrawables(null, null, null, null);
            }
            mDragLayer.addView(mText1);
            // The bubble is a square of mTextBgSize whose right edge sits at x and which is
            // vertically centred on y. In landscape it is moved a further 92 dp left.
            if (LauncherAppState.getInstance(mContext).getInvariantDeviceProfile().getDeviceProfile(mContext).isLandscape) {
                DragLayer.LayoutParams params = new DragLayer.LayoutParams(0, 0);
                params.height = params.width = mTextBgSize;
                params.x = position[0] - params.width
                        - Utilities.pxFromDp(92f, mContext.getResources().getDisplayMetrics());
                params.y = position[1] - params.height / 2;
                params.customPosition = true;
                mText1.setLayoutParams(params);
            } else {
                DragLayer.LayoutParams params = new DragLayer.LayoutParams(0, 0);
                params.height = params.width = mTextBgSize;
                // Example: x 1080 and size 160 put the bubble's left edge at 920 in portrait.
                params.x = position[0] - params.width;
                params.y = position[1] - params.height / 2;
                params.customPosition = true;
                mText1.setLayoutParams(params);
            }
            mText1.setAlpha(1f);
            mAnim1.start();
        }
    }
}
