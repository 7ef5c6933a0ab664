package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The wallpaper preview: the image fills the screen's height, and the slide button pans it across its width. */
public class TransformSetImageView extends ImageView {
    private float scrollFraction = 0.5f;

    public TransformSetImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public TransformSetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /** 0 shows the image's left edge, 1 its right edge. */
    public void setScrollFraction(float fraction) {
        scrollFraction = Math.max(0f, Math.min(1f, fraction));
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        boolean changed = super.setFrame(left, top, right, bottom);
        updateMatrix();
        return changed;
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        if (drawable == null || width == 0 || height == 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float imageWidth = drawable.getIntrinsicWidth();
        float imageHeight = drawable.getIntrinsicHeight();
        float scale = Math.max(width / imageWidth, height / imageHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - imageWidth * scale) * scrollFraction, (height - imageHeight * scale) / 2f);
        setImageMatrix(matrix);
    }
}
