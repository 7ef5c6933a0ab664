package com.gs8.launcher.dragndrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/** The picture of the dragged item that follows the finger. */
public class DragView extends View {
    private final Rect mDragRegion = new Rect();
    private boolean mHasDrawn = false;

    public DragView(Context context) {
        super(context);
    }

    // The part of the view that stands for the item.
    public Rect getDragRegion() {
        return mDragRegion;
    }

    public boolean hasDrawn() {
        return mHasDrawn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mHasDrawn = true;
        super.onDraw(canvas);
    }
}
