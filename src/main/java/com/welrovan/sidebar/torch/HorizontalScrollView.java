package com.welrovan.sidebar.torch;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of the blink frequencies 0-9; a tap, or a scroll that stops, selects the one at the centre. */
public class HorizontalScrollView extends android.widget.HorizontalScrollView {
    private static final int COUNT = 10;

    public interface OnSelectionChangeListener {
        void onSelectionChanged(int selection);
    }

    private final LinearLayout mItems;
    private OnSelectionChangeListener mListener;

    public HorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mItems = new LinearLayout(context);
        int itemWidth = (int) (56 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < COUNT; i++) {
            TextView item = new TextView(context);
            item.setText(String.valueOf(i));
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER);
            final int selection = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(selection);
                }
            });
            mItems.addView(item, new LinearLayout.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT));
        }
        addView(mItems, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        mListener = listener;
    }

    // Scrolls the given frequency to the centre.
    public void setSelection(final int selection) {
        post(new Runnable() {
            @Override
            public void run() {
                View item = mItems.getChildAt(selection);
                smoothScrollTo(item.getLeft() - (getWidth() - item.getWidth()) / 2, 0);
            }
        });
    }

    private void select(int selection) {
        setSelection(selection);
        if (mListener != null) {
            mListener.onSelectionChanged(selection);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            int centre = getScrollX() + getWidth() / 2;
            int itemWidth = mItems.getChildAt(0).getWidth();
            if (itemWidth > 0) {
                select(Math.max(0, Math.min(COUNT - 1, centre / itemWidth)));
            }
        }
        return handled;
    }
}
