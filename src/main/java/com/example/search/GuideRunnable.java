package com.example.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 新手引导：打开搜索页后把焦点放到输入框并弹出键盘
 */
final class GuideRunnable implements Runnable {

    final SearchActivity activity;

    GuideRunnable(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void run() {
        View input = activity.findViewById(R.id.W);
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

}
