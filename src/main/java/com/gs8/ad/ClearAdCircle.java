/*
 * Draws a circular gauge: a filled disc, a faint full ring and a coloured arc whose sweep in
 * degrees is printed as a percent in the centre. Callers set a target with setSweep and then call
 * startSweepAnimation. The animator runs from the sweep last drawn down to zero and then up to the
 * target, reporting through SweepUpdateListener, while setProgress stores a sweep and redraws.
 * onDraw uses the centre and the arc rectangle, which only onSizeChanged computes.
 */
package com.gs8.ad;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.gs8.launcher.R;

public class ClearAdCircle extends View
{

    private RectF arcRect;
    private float baseRadius;
    private float centerX;
    private float centerY;
    ValueAnimator animator;
    private Paint paint;
    private float sweepProgress = 0.0F;
    private float lastSweep = 0.0F;
    float targetSweep = 0.0F;
    private float strokeWidth = 20.0F;
    private float textHalfWidth = 0.0F;
    private float textSize = 70F;
    private int labelColor;
    private int labelSizePx;
    private float ringGap;
    private float ringRadius;
    private float innerRadius;
    private float margin;
    Rect textBounds;

    public ClearAdCircle(Context context)
    {
        super(context);
        labelColor = 0xff757575;
        labelSizePx = 20;
        ringGap = 0.0F;
        ringRadius = 0.0F;
        innerRadius = 0.0F;
        margin = 0.0F;
        textBounds = new Rect();
        init();
    }

    public ClearAdCircle(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        labelColor = 0xff757575;
        labelSizePx = 20;
        ringGap = 0.0F;
        ringRadius = 0.0F;
        innerRadius = 0.0F;
        margin = 0.0F;
        textBounds = new Rect();
        init();
        // Reads the label size from the first styleable attribute, falling back to 25 px (0x19);
        // this runs after init, so it overrides the default of 20.
        labelSizePx = context.obtainStyledAttributes(attributeset, R.styleable.ClearAdCircle).getDimensionPixelSize(0, 0x19);
    }

    private void init()
    {
        paint = new Paint(1);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(android.graphics.Paint.Join.ROUND);
        paint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        strokeWidth = getResources().getDimension(com.welrovan.s8.galaxys.launcher.R.dimen.clear_strokeWidth);
        // The stroke dimension is scaled by 1.5, so a 4 px dimension becomes a 6 px stroke.
        strokeWidth = strokeWidth / 2.0F * 3F;
        margin = getResources().getDimension(com.welrovan.s8.galaxys.launcher.R.dimen.clear_circle_margin);
        textSize = getResources().getDimension(com.welrovan.s8.galaxys.launcher.R.dimen.clear_textSize) * 3F;
        paint.setTextSize(textSize);
        textSize /= 4.0F;
        animator = ValueAnimator.ofFloat(new float[] {
            0.0F, 270F
        });
        animator.addUpdateListener(new SweepUpdateListener(this));
        animator.setInterpolator(new LinearInterpolator());
    }

    public final void setSweep(float f)
    {
        // Starting from the sweep currently drawn, the arc first drains to zero and then fills to
        // the new target, e.g. 120 → 0 → 270.
        lastSweep = sweepProgress;
        targetSweep = f;
        animator.setFloatValues(new float[] {
            lastSweep, 0.0F, targetSweep
        });
    }

    public final void setLabelColor(int i)
    {
        labelColor = i;
    }

    public final void startSweepAnimation(AnimatorListenerAdapter animatorlistener)
    {
        animator.cancel();
        animator.removeAllListeners();
        // Duration is two seconds per full turn of the target: 270 degrees gives 270 * 2000 / 360
        // = 1500 ms; the float is truncated to long first, and abs keeps a negative target valid.
        animator.setDuration(Math.abs((long)targetSweep * 2000L / 360L));
        animator.addListener(animatorlistener);
        animator.start();
    }

    public final void setProgress(float f)
    {
        sweepProgress = f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        paint.setStyle(android.graphics.Paint.Style.FILL);
        paint.setColor(0xd0000000);
        canvas.drawCircle(centerX, centerY, ringRadius + (float)getPaddingLeft(), paint);
        paint.setColor(0x80cccccc);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // A full 360-degree track is drawn first, so the progress arc below overlays it starting
        // from the top (-90 degrees).
        canvas.drawArc(arcRect, -90F, 360F, false, paint);
        if (sweepProgress >= 280F || sweepProgress >= 180F)
        {
            paint.setColor(-7309);
        } else
        {
            paint.setColor(0xff80ed56);
        }
        canvas.drawArc(arcRect, -90F, sweepProgress, false, paint);
        paint.setColor(labelColor);
        paint.setStrokeWidth(0.0F);
        paint.setTextSize(labelSizePx);
        // Degrees become a percent by integer math: 270 gives 2700 / 36 = 75%, and 359 gives 99%.
        String percentText = (((int)sweepProgress) * 10) / 36 + "%";
        textHalfWidth = paint.measureText(percentText) / 2.0F;
        paint.getTextBounds(percentText, 0, percentText.length() - 1, textBounds);
        canvas.drawText(percentText, centerX - textHalfWidth, centerY + (float)(textBounds.height() / 2), paint);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
        // Uses integer halves of the size minus padding and margin: a 400 by 300 view with 10 px
        // padding and a 5 px margin gives 150 - 10 - 5 = 135.
        baseRadius = Math.min(width / 2, height / 2) - getPaddingLeft() - margin;
        ringRadius = baseRadius;
        innerRadius = (ringRadius - ringGap) - strokeWidth;
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        // The arc rectangle is inset on each side by padding, margin, half the ring gap and half
        // the stroke, so the thick stroke stays inside the view.
        arcRect = new RectF(((float)getPaddingLeft() + margin + ringGap / 2.0F + strokeWidth / 2.0F), ((float)getPaddingTop() + margin + ringGap / 2.0F + strokeWidth / 2.0F), (float)width - (float)getPaddingRight() - margin - ringGap / 2.0F - strokeWidth / 2.0F, (float)height - (float)getPaddingBottom() - margin - ringGap / 2.0F - strokeWidth / 2.0F);
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }
}
