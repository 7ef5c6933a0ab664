package com.gs8.launcher.folder;

import android.content.Context;

import com.gs8.launcher.AbstractFloatingView;

/** An open folder over the desktop. */
public class Folder extends AbstractFloatingView {
    public Folder(Context context) {
        super(context);
    }

    @Override
    protected void handleClose(boolean animate) {
        setVisibility(GONE);
    }
}
