package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/** The cropper: the image fitted in, under a frame of a fixed aspect that is dragged over the part to keep. */
public class CropImageView extends ImageView {
    private int aspectX = 1;
    private int aspectY = 1;
    private RectF frame;
    private final Paint shade = new Paint();
    private final Paint border = new Paint();
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        frame = new RectF();
        shade.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** The frame's aspect: width to height. */
    public void setAspect(int x, int y) {
        aspectX = x;
        aspectY = y;
        resetFrame();
    }

    /** The aspect as set, which is also the size the crop is made into. */
    public PointF getAspect() {
        return new PointF(aspectX, aspectY);
    }

    /** Turns the image by the given degrees. */
    public void apply(int degrees) {
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
    }

    /** The part of the image under the frame, or null while there is no image. */
    public Bitmap getCroppedBitmap() {
        Bitmap bitmap = getBitmap();
        RectF image = imageRect();
        if (bitmap == null || image.isEmpty() || frame.isEmpty()) {
            return bitmap;
        }
        float scale = bitmap.getWidth() / image.width();
        int left = Math.max(0, Math.round((frame.left - image.left) * scale));
        int top = Math.max(0, Math.round((frame.top - image.top) * scale));
        int width = Math.min(bitmap.getWidth() - left, Math.round(frame.width() * scale));
        int height = Math.min(bitmap.getHeight() - top, Math.round(frame.height() * scale));
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
    }

    private Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** Where the image shows in the view. */
    private RectF imageRect() {
        Drawable drawable = getDrawable();
        RectF rect = new RectF();
        if (drawable != null) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getImageMatrix().mapRect(rect);
            rect.offset(getPaddingLeft(), getPaddingTop());
        }
        return rect;
    }

    /** The largest frame of the aspect that the image holds, in its middle. */
    private void resetFrame() {
        if (frame == null) {
            return;
        }
        RectF image = imageRect();
        float width = image.width();
        float height = width * aspectY / aspectX;
        if (height > image.height()) {
            height = image.height();
            width = height * aspectX / aspectY;
        }
        frame.set(image.centerX() - width / 2, image.centerY() - height / 2, image.centerX() + width / 2, image.centerY() + height / 2);
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                resetFrame();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            RectF image = imageRect();
            float dx = Math.max(image.left - frame.left, Math.min(image.right - frame.right, event.getX() - lastX));
            float dy = Math.max(image.top - frame.top, Math.min(image.bottom - frame.bottom, event.getY() - lastY));
            frame.offset(dx, dy);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), frame.top, shade);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shade);
        canvas.drawRect(frame, border);
    }
}
