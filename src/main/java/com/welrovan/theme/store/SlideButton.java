/*
 * Draws a horizontal slider over a background bitmap and lets the user drag it. The constructors
 * call init, which loads both bitmaps and works out the slider's start and end bounds from their
 * widths. onMeasure sizes the view to the background bitmap. Each ACTION_MOVE shifts the slider by
 * the finger's change in X since the last event, clamps it to the track, reports it to the
 * listener and redraws. onDraw then paints the background at the origin and the slider at the
 * current offset.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.welrovan.theme.R;

/**
 * 可以滑动的按钮
 * 
 */
public class SlideButton extends View {

    /* 滑块当前位置 */
    private int sliderOffset = 0;
    /* 线的背景 */
    private Bitmap backgroundBitmap;

    /* 按钮 */
    private Bitmap sliderBitmap;

    /* 标记滑块是否处于滑动状态 */
    private boolean isSliding = false;

    private boolean clicked = false;

    private int initialOffset, backgroundWidth, sliderWidth;

    /* 上一个X坐标 */
    float lastX = 0;
    private OnSlideListener onSlideListener;
    /**
     * Largest allowed slider offset: background width minus slider width. For example, a 200 px
     * background and a 40 px slider give 160. It is public, so other code can read or reassign it.
     */
    public int maxOffset = 0;

    public SlideButton(Context context) {
        super(context);
        Log.e("SlideButton", "构造方法");
        init();
    }

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.e("SlideButton", "构造方法--AttributeSet");
        init();
    }

    /**
     * 初始化数据
     */
    private void init() {
        // The casts below throw ClassCastException unless these resources load as BitmapDrawable
        // instances.
        Drawable bg = getContext().getResources().getDrawable(R.drawable.e);
        BitmapDrawable bd = (BitmapDrawable) bg;
        backgroundBitmap = bd.getBitmap();

        Drawable slide = getContext().getResources().getDrawable(R.drawable.f);
        BitmapDrawable bds = (BitmapDrawable) slide;
        sliderBitmap = bds.getBitmap();

        backgroundWidth = backgroundBitmap.getWidth();
        sliderWidth = sliderBitmap.getWidth();
        maxOffset = backgroundWidth - sliderWidth;
        // Centres the slider on the track. With a 200 px background and a 40 px slider this gives
        // 100 - 20 = 80, and integer division rounds odd widths down.
        initialOffset = backgroundWidth / 2 - sliderWidth / 2; // 滑块的初始位置
        sliderOffset = initialOffset; // 滑块位置初始化
    }

    /**
     * 滑动监听接口
     */
    public interface OnSlideListener {
        void onPositionChanged(int position);
    };

    public final void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        return super.dispatchTouchEvent(paramMotionEvent);
    }

    protected void onDraw(Canvas canvas) { //  这个方法。是onMeasure方法执行之后，然后执行onLayout，在执行onDraw
        Log.e("SlideButton", "onDraw");
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        canvas.drawBitmap(sliderBitmap, sliderOffset, 0, null);
    }

    /**
     * Only logs, since this view has no children to position.
     */
    protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        Log.e("SlideButton", "onLayout");
    }

    /**
     * The incoming measure specs are ignored, so the view takes the background bitmap's exact size
     * whatever its layout parameters ask for.
     */
    protected void onMeasure(int width, int height) {
        Log.e("SlideButton", "onMeasure");
        setMeasuredDimension(backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
    }

    /**
     * 处理触摸事件，拖动滑块
     */
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        // Actions other than down, up and move skip the switch but still reach invalidate and
        // return true.
        switch (paramMotionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
            Log.e("SlideButton", "ACTION_DOWN");
            lastX = paramMotionEvent.getX();
            isSliding = true;
            break;
        case MotionEvent.ACTION_UP:
            Log.e("SlideButton", "ACTION_UP");
            isSliding = false;
            break;
        case MotionEvent.ACTION_MOVE:
            Log.e("SlideButton", "ACTION_MOVE");
            float f1 = paramMotionEvent.getX();
            // The slider moves by the drag distance rather than jumping to the touch point. Moving
            // the finger from 50.0 to 53.5 adds 3.5 to the offset.
            float f2 = f1 - lastX;
            lastX = f1;
            // The cast drops the fraction, so an offset of 80 plus 3.5 becomes 83.
            sliderOffset = (int) (sliderOffset + f2);
            if (sliderOffset < 0)
                sliderOffset = 0;
            else if (sliderOffset > maxOffset)
                sliderOffset = maxOffset;
            // The listener fires on every move, even when clamping leaves the offset unchanged.
            if (onSlideListener != null) {
                onSlideListener.onPositionChanged(sliderOffset);
            }
        }

        invalidate();
        // Returning true consumes the gesture, so the view keeps receiving the move and up events
        // that follow.
        return true;
    }

}
