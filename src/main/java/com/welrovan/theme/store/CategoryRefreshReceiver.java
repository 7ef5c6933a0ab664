package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class CategoryRefreshReceiver extends BroadcastReceiver {
    final ThemeEachCategoryActivity activity;

    CategoryRefreshReceiver(ThemeEachCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, ThemeActions.uninstalledThemeAction)
                || TextUtils.equals(action, ThemeActions.INSTALLED_THEME_ACTION)) {
            activity.pending = true;
            activity.refresh();
            activity.pending = false;
        }
    }
}
