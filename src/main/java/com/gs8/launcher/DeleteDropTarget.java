package com.gs8.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The "remove" target at the top of the screen that items are dragged onto to delete them. */
public class DeleteDropTarget extends TextView {
    public DeleteDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
