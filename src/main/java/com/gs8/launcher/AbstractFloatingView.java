package com.gs8.launcher;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.gs8.launcher.dragndrop.DragLayer;

/** A view that floats over the desktop in the DragLayer until it is closed. */
public abstract class AbstractFloatingView extends LinearLayout {
    protected boolean mIsOpen;

    public AbstractFloatingView(Context context) {
        super(context);
    }

    public final void close(boolean animate) {
        if (mIsOpen) {
            mIsOpen = false;
            handleClose(animate);
        }
    }

    protected abstract void handleClose(boolean animate);

    public static AbstractFloatingView getTopOpenView(Launcher launcher) {
        DragLayer dragLayer = launcher.getDragLayer();
        for (int i = dragLayer.getChildCount() - 1; i >= 0; i--) {
            View child = dragLayer.getChildAt(i);
            if (child instanceof AbstractFloatingView && ((AbstractFloatingView) child).mIsOpen) {
                return (AbstractFloatingView) child;
            }
        }
        return null;
    }
}
