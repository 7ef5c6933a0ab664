package com.gs8.launcher.allapps.horizontal;

import android.content.Context;

import com.gs8.launcher.CellLayout;

/** A page of the apps drawer: a grid of app icons. */
public class AppsCustomizeCellLayout extends CellLayout {
    public AppsCustomizeCellLayout(Context context) {
        super(context);
    }
}
