package com.gs8.launcher.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * A dialog with a title, a message or a view of the caller's, and up to two buttons. A button's
 * listener decides whether the dialog closes; a button without a listener just closes it.
 */
public class MaterialDialog {
    private final Context mContext;
    private AlertDialog mDialog;
    private int mTitle;
    private int mMessage;
    private View mContentView;
    private int mPositiveText;
    private View.OnClickListener mPositiveListener;
    private int mNegativeText;
    private View.OnClickListener mNegativeListener;
    private DialogInterface.OnDismissListener mOnDismissListener;

    public MaterialDialog(Context context) {
        mContext = context;
    }

    public MaterialDialog setTitle(int resId) {
        mTitle = resId;
        return this;
    }

    public MaterialDialog setMessage(int resId) {
        mMessage = resId;
        return this;
    }

    public MaterialDialog setContentView(View view) {
        mContentView = view;
        return this;
    }

    public MaterialDialog setPositiveButton(int resId, View.OnClickListener listener) {
        mPositiveText = resId;
        mPositiveListener = listener;
        return this;
    }

    public MaterialDialog setNegativeButton(int resId, View.OnClickListener listener) {
        mNegativeText = resId;
        mNegativeListener = listener;
        return this;
    }

    public MaterialDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        if (mTitle != 0) builder.setTitle(mTitle);
        if (mMessage != 0) builder.setMessage(mMessage);
        if (mContentView != null) builder.setView(mContentView);
        if (mPositiveText != 0) builder.setPositiveButton(mPositiveText, null);
        if (mNegativeText != 0) builder.setNegativeButton(mNegativeText, null);
        mDialog = builder.create();
        mDialog.setOnDismissListener(mOnDismissListener);
        mDialog.show();
        bindButton(AlertDialog.BUTTON_POSITIVE, mPositiveListener);
        bindButton(AlertDialog.BUTTON_NEGATIVE, mNegativeListener);
    }

    private void bindButton(int which, View.OnClickListener listener) {
        Button button = mDialog.getButton(which);
        if (button == null) return;
        button.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
