package com.gs8.launcher.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.gs8.launcher.Utilities;

/**
 * The search bar's background in the chosen shape: 0 square corners, 1 and 3 round ends,
 * 2 and 4 slightly rounded corners, 5 no background.
 */
public class SearchDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mShape;
    private final float mSmallRadius;

    public SearchDrawable(Context context, int shape, int color, int logo) {
        mShape = shape;
        mPaint.setColor(color);
        mSmallRadius = Utilities.pxFromDp(8, context.getResources().getDisplayMetrics());
    }

    @Override
    public void draw(Canvas canvas) {
        if (mShape == 5) return;
        mRect.set(getBounds());
        float radius = mShape == 0 ? 0 : (mShape == 1 || mShape == 3) ? mRect.height() / 2 : mSmallRadius;
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
