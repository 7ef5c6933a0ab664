package com.example.search.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

/**
 * 点击时从触点扩散的水波纹，波纹结束后回调 RippleClickListener
 */
public class RippleView extends RelativeLayout {

    public interface RippleClickListener {
        void onRippleClick(RippleView rippleView);
    }

    private static final int FRAME_RATE = 10;
    private static final int RIPPLE_DURATION = 400;
    private static final int RIPPLE_ALPHA = 90;

    /** 正在进行的波纹动画，没有时为 null */
    ValueAnimator rippleAnimator;

    private final GestureDetector gestureDetector;
    private final Handler canvasHandler = new Handler();
    private final Runnable invalidateRunnable = new InvalidateRunnable(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RippleClickListener rippleClickListener;
    private float x;
    private float y;
    private float radius;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        paint.setColor(Color.WHITE);
        gestureDetector = new GestureDetector(context, new RippleGestureListener(this));
    }

    public void setOnRippleClickListener(RippleClickListener listener) {
        rippleClickListener = listener;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (rippleAnimator != null) {
            canvas.drawCircle(x, y, radius, paint);
            canvasHandler.postDelayed(invalidateRunnable, FRAME_RATE);
        }
    }

    void createRipple(MotionEvent event) {
        if (!isEnabled() || rippleAnimator != null) {
            return;
        }
        x = event.getX();
        y = event.getY();
        final float radiusMax = Math.max(getWidth(), getHeight());
        rippleAnimator = ValueAnimator.ofFloat(0f, 1f);
        rippleAnimator.setDuration(RIPPLE_DURATION);
        rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                radius = radiusMax * fraction;
                paint.setAlpha((int) (RIPPLE_ALPHA * (1 - fraction)));
            }
        });
        rippleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rippleAnimator = null;
                invalidate();
                if (rippleClickListener != null) {
                    rippleClickListener.onRippleClick(RippleView.this);
                }
            }
        });
        rippleAnimator.start();
        invalidate();
    }

    /** 父控件是 AdapterView 时，转为它的（长按）点击事件 */
    void sendClickEvent(Boolean isLongClick) {
        if (getParent() instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) getParent();
            int position = adapterView.getPositionForView(this);
            long id = adapterView.getItemIdAtPosition(position);
            if (isLongClick) {
                if (adapterView.getOnItemLongClickListener() != null) {
                    adapterView.getOnItemLongClickListener().onItemLongClick(adapterView, this, position, id);
                }
            } else if (adapterView.getOnItemClickListener() != null) {
                adapterView.getOnItemClickListener().onItemClick(adapterView, this, position, id);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            createRipple(event);
            sendClickEvent(false);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        onTouchEvent(event);
        return super.onInterceptTouchEvent(event);
    }
}
