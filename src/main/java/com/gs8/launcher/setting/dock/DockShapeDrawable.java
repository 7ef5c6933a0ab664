package com.gs8.launcher.setting.dock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.gs8.launcher.Utilities;

/**
 * The dock's background in one of its shapes: 1 a platform under the icons, 2 a rectangle,
 * 3 a round-ended bar, 4 an arc, 5 a rounded rectangle. On the desktop it stops above the
 * navigation bar unless that is to be covered too; in the settings' preview it fills its view.
 */
public class DockShapeDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final float mInset;
    private final int mNavBarHeight;
    private int mShape;
    private boolean mNavEnable;
    private boolean mIsSetting;

    public DockShapeDrawable(Context context, int shape, int color, int alpha, boolean navEnable) {
        mShape = shape;
        mNavEnable = navEnable;
        mInset = Utilities.pxFromDp(8, context.getResources().getDisplayMetrics());
        mNavBarHeight = Utilities.getNavBarHeight(context.getResources());
        mPaint.setColor(color);
        mPaint.setAlpha(alpha);
    }

    public void setColor(int color) {
        int alpha = mPaint.getAlpha();
        mPaint.setColor(color);
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    public void setShape(int shape) {
        mShape = shape;
        invalidateSelf();
    }

    public void setNavEnable(boolean navEnable) {
        mNavEnable = navEnable;
        invalidateSelf();
    }

    public void setIsSetting(boolean isSetting) {
        mIsSetting = isSetting;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        mRect.set(getBounds());
        if (!mIsSetting && !mNavEnable) {
            mRect.bottom -= mNavBarHeight;
        }
        float h = mRect.height();
        switch (mShape) {
            case 1:
                mRect.top += h / 2;
                canvas.drawRect(mRect, mPaint);
                break;
            case 3:
                mRect.inset(mInset, mInset);
                canvas.drawRoundRect(mRect, mRect.height() / 2, mRect.height() / 2, mPaint);
                break;
            case 4:
                mPath.reset();
                mPath.moveTo(mRect.left, mRect.top + h / 3);
                mPath.quadTo(mRect.centerX(), mRect.top - h / 3, mRect.right, mRect.top + h / 3);
                mPath.lineTo(mRect.right, mRect.bottom);
                mPath.lineTo(mRect.left, mRect.bottom);
                mPath.close();
                canvas.drawPath(mPath, mPaint);
                break;
            case 5:
                mRect.inset(mInset, mInset);
                canvas.drawRoundRect(mRect, mInset * 2, mInset * 2, mPaint);
                break;
            default:
                canvas.drawRect(mRect, mPaint);
                break;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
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
