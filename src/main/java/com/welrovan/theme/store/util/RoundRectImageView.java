package com.welrovan.theme.store.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image with rounded corners, unless rounding is switched off (an icon on a coloured card). */
public class RoundRectImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private boolean roundingDisabled;

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundingDisabled(boolean disabled) {
        roundingDisabled = disabled;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!roundingDisabled) {
            float radius = 8 * getResources().getDisplayMetrics().density;
            bounds.set(0, 0, getWidth(), getHeight());
            clip.reset();
            clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
