package com.gs8.launcher.qsb;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.s8.galaxys.launcher.R;

/** The desktop search bar's host. */
public class QsbWidgetHostView extends AppWidgetHostView {

    public QsbWidgetHostView(Context context) {
        super(context);
    }

    // The launcher's own search bar, in all its styles, for the given parent (not attached).
    public static View getDefaultView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.qsb_default_view, parent, false);
    }
}
