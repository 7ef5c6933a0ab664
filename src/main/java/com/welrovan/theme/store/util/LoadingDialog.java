package com.welrovan.theme.store.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

/** A progress dialog in the store's style, with its own body layout when one is given. */
public class LoadingDialog extends ProgressDialog {
    private int layoutId;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public LoadingDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    public void setTopGravity() {
        getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }
}
