package com.gs8.launcher.applock;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup built step by step (PopupWindowBuilder): its view, the activity dimmed behind it while
 * it shows, a dismiss listener; it takes focus and closes on a touch outside.
 */
public class CustomPopWindow implements PopupWindow.OnDismissListener {
    private final Context mContext;
    private View mContentView;
    private PopupWindow mPopupWindow;
    private boolean mIsBackgroundDark;
    private float mBackgroundDarkValue = 1f;
    private boolean mFocusable = true;
    private boolean mOutsideTouchable = true;
    private boolean mTouchableDismiss = true;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private Window mWindow;

    private CustomPopWindow(Context context) {
        mContext = context;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        return this;
    }

    public void dissmiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
        if (mWindow != null) {
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.alpha = 1f;
            mWindow.setAttributes(params);
        }
    }

    private PopupWindow build() {
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mIsBackgroundDark && mContext instanceof Activity) {
            mWindow = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.alpha = mBackgroundDarkValue;
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mWindow.setAttributes(params);
        }
        mPopupWindow.setFocusable(mFocusable);
        mPopupWindow.setOutsideTouchable(mOutsideTouchable && mTouchableDismiss);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(this);
        return mPopupWindow;
    }

    public static class PopupWindowBuilder {
        private final CustomPopWindow mCustomPopWindow;

        public PopupWindowBuilder(Context context) {
            mCustomPopWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            mCustomPopWindow.mContentView = view;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark() {
            mCustomPopWindow.mIsBackgroundDark = true;
            return this;
        }

        // How bright the activity stays behind the popup.
        public PopupWindowBuilder setBgDarkAlpha() {
            mCustomPopWindow.mBackgroundDarkValue = 0.7f;
            return this;
        }

        public PopupWindowBuilder setFocusable() {
            mCustomPopWindow.mFocusable = true;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable() {
            mCustomPopWindow.mOutsideTouchable = true;
            return this;
        }

        public PopupWindowBuilder enableOutsideTouchableDissmiss() {
            mCustomPopWindow.mTouchableDismiss = true;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener listener) {
            mCustomPopWindow.mOnDismissListener = listener;
            return this;
        }

        public CustomPopWindow create() {
            mCustomPopWindow.build();
            return mCustomPopWindow;
        }
    }
}
