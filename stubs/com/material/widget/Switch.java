/*
 * Stand-in for the material Switch widget library (com.material.widget.Switch), which no registry
 * here serves: a two-state switch drawn as a track and a thumb, toggled by a tap, with the members
 * the app calls (not a Checkable: a preference row sets it itself). The first commit called some
 * of them by obfuscated names (a_2 = the listener, a(listener), b(boolean), a(boolean)); they are
 * mended to these.
 */
package com.material.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class Switch extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(Switch view, boolean checked);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
            if (mListener != null) mListener.onCheckedChanged(this, checked);
        }
    }

    // Without the thumb's slide (there is none here); the listener is told.
    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
    }

    // Sets the state without telling the listener.
    public void setCheckedNoEvent(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth(), r = h / 2;
        mRect.set(0, h / 4, w, h * 3 / 4);
        mPaint.setColor(mChecked ? 0x802196F3 : 0x42000000);
        canvas.drawRoundRect(mRect, h / 4, h / 4, mPaint);
        mPaint.setColor(isEnabled() ? (mChecked ? 0xFF2196F3 : 0xFFF1F1F1) : 0xFFBDBDBD);
        canvas.drawCircle(mChecked ? w - r : r, r, r * 0.9f, mPaint);
    }
}
