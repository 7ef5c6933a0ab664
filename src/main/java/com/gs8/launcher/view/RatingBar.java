package com.gs8.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrovan.s8.galaxys.launcher.R;

/** Five stars in a row; when clickable, tapping a star rates that many and tells the listener. */
public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private final int mStarWidth;
    private final int mStarPadding;
    private float mStarStep;
    private OnRatingChangeListener mListener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mStarWidth = getResources().getDimensionPixelSize(R.dimen.rate_star_size);
        mStarPadding = getResources().getDimensionPixelSize(R.dimen.rate_star_padding);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int stars = i + 1;
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.rate_star);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isClickable()) return;
                    setStar(stars);
                    if (mListener != null) mListener.onRatingChange(stars);
                }
            });
            LayoutParams lp = new LayoutParams(mStarWidth, mStarWidth);
            lp.rightMargin = i < STAR_COUNT - 1 ? mStarPadding : 0;
            addView(star, lp);
        }
    }

    // Stars up to the rating are lit, the others dimmed.
    public void setStar(float starCount) {
        mStarStep = Math.max(0, Math.min(STAR_COUNT, starCount));
        for (int i = 0; i < STAR_COUNT; i++) {
            getChildAt(i).setAlpha(i < mStarStep ? 1f : 0.3f);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    public float getStarStep() {
        return mStarStep;
    }

    public int getStarWidth() {
        return mStarWidth;
    }

    public int getStarPadding() {
        return mStarPadding;
    }
}
