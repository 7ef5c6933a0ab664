/*
 * Grid layout manager that computes its own size from its items instead of using RecyclerView
 * auto-measure. onMeasure measures every item with unspecified specs. It then adds one item size
 * per row along the scroll direction and takes the first item's size across it. An EXACTLY width
 * spec, or an EXACTLY height spec, replaces the computed value. The result is stored in
 * measuredWidth and measuredHeight and passed to setMeasuredDimension.
 */
package com.example.search.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Scratch buffer reused for every item: [0] holds measured width plus left and right margins,
     * and [1] holds height plus top and bottom margins. If an item fails to measure, the previous
     * item's size stays here and is counted again.
     */
    private int[] childSize = new int[2];
    private int measuredWidth = 0;
    private int measuredHeight = 0;


    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Returning false makes RecyclerView call the onMeasure below instead of its own auto-measure
     * pass.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public final void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);


        int heightMode = View.MeasureSpec.getMode(heightSpec);

        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int count = getItemCount();
        int span = getSpanCount();


        int widthMeasure = 0;
        int heightMeasure = 0;
        for (int i = 0; i < count; i++) {


            int widthSpecIem = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            int heightSpecIem = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);

            int[] dimensions = childSize;


            if (i < getItemCount()) {
                try {
                    // Each view is taken from the recycler, measured, then given back with
                    // recycleView so layout can reuse it. An exception is printed and the loop
                    // goes on with the old childSize.
                    View child = recycler.getViewForPosition(i);
                    if (child != null) {
                        RecyclerView.LayoutParams layoutParams = ((RecyclerView.LayoutParams) child.getLayoutParams());


                        int childWidth = ViewGroup.getChildMeasureSpec(widthSpecIem, getPaddingLeft() + getPaddingRight(), layoutParams.width);
                        int childHeight = ViewGroup.getChildMeasureSpec(heightSpecIem, getPaddingTop() + getPaddingBottom(), layoutParams.height);


                        child.measure(childWidth, childHeight);

                        dimensions[0] = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;

                        dimensions[1] = child.getMeasuredHeight() + layoutParams.bottomMargin + layoutParams.topMargin;


                        recycler.recycleView(child);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // every span items start a new line along the scroll direction
            if (getOrientation() == HORIZONTAL) {
                if (i % span == 0) {
                    widthMeasure = widthMeasure + childSize[0];
                }
                if (i == 0) {
                    heightMeasure = childSize[1];
                }
            } else {
                // Example: vertical, span 3, seven items each 100 tall. Rows start at i = 0, 3 and
                // 6, so heightMeasure = 300, and the width is the first item's width.
                if (i % span == 0) {
                    heightMeasure = heightMeasure + childSize[1];
                }
                if (i == 0) {
                    widthMeasure = childSize[0];
                }
            }
        }

        // For height, an AT_MOST or UNSPECIFIED spec takes the summed height as is, even when it
        // exceeds the given size.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            widthMeasure = widthSize;
        }

        if (heightMode != View.MeasureSpec.EXACTLY) {
            heightSize = heightMeasure;
        }

        measuredHeight = heightSize;
        measuredWidth = widthMeasure;


        setMeasuredDimension(widthMeasure, heightSize);
    }
}
