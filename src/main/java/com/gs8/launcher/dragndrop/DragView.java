package com.gs8.launcher.dragndrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/** The picture of the dragged item that follows the finger. */
public class DragView extends View {
    private static final int FADE_OUT_DURATION = 150;

    private final Rect mDragRegion = new Rect();
    private final Bitmap mBitmap;
    private boolean mHasDrawn = false;

    public DragView(Context context, Bitmap bitmap) {
        super(context);
        mBitmap = bitmap;
        mDragRegion.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    // The part of the view that stands for the item.
    public Rect getDragRegion() {
        return mDragRegion;
    }

    public boolean hasDrawn() {
        return mHasDrawn;
    }

    // Shows the picture over everything in the drag layer, its top left corner at x, y.
    void show(DragLayer dragLayer, int x, int y) {
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(mBitmap.getWidth(), mBitmap.getHeight());
        lp.customPosition = true;
        dragLayer.addView(this, lp);
        move(x, y);
    }

    void move(int x, int y) {
        setTranslationX(x);
        setTranslationY(y);
    }

    // Takes the picture away, after a short fade when the drop is to be seen.
    void remove(boolean fadeOut) {
        if (!fadeOut) {
            ((ViewGroup) getParent()).removeView(this);
            return;
        }
        animate().alpha(0f).setDuration(FADE_OUT_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                remove(false);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mHasDrawn = true;
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }
}
