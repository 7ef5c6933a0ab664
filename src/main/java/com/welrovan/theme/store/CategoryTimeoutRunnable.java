package com.welrovan.theme.store;

import android.widget.Toast;

final class CategoryTimeoutRunnable implements Runnable {
    final ThemeEachCategoryActivity activity;

    CategoryTimeoutRunnable(ThemeEachCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissLoading();
        if (activity.themeList != null && activity.themeList.size() <= 0) {
            Toast.makeText(activity, "Time out, please check later", Toast.LENGTH_SHORT).show();
        }
    }
}
