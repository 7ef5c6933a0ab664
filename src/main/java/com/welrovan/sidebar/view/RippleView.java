package com.welrovan.sidebar.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

// A button that spreads a ripple from where it is tapped and reports the tap once the ripple is done.
public class RippleView extends RelativeLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator ripple;
    private float rippleX;
    private float rippleY;
    private float radius;
    private OnRippleCompleteListener completeListener;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x33000000);
        setWillNotDraw(false);
        setClickable(true);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.completeListener = listener;
    }

    public void setRippleCompleteListener(RippleCompleteListener listener) {
        this.completeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            startRipple(event.getX(), event.getY());
        }
        return false;
    }

    @Override
    public boolean performClick() {
        startRipple(getWidth() / 2f, getHeight() / 2f);
        return super.performClick();
    }

    private void startRipple(float x, float y) {
        if (ripple != null && ripple.isRunning()) {
            return;
        }
        rippleX = x;
        rippleY = y;
        ripple = ValueAnimator.ofFloat(0, Math.max(getWidth(), getHeight()));
        ripple.setDuration(250);
        ripple.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ripple.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                radius = 0;
                invalidate();
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        });
        ripple.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (radius > 0) {
            canvas.drawCircle(rippleX, rippleY, radius, paint);
        }
    }

    public interface OnRippleCompleteListener {
        void onComplete();
    }

    // The welcome guide's name for the same listener.
    public interface RippleCompleteListener extends OnRippleCompleteListener {
    }
}
