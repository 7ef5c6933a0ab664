/*
 * Reloads the activity's themes when either of two actions arrives. One is the app's package name
 * followed by NewThemeTabActivity.actionSuffix, and the other is
 * ThemeActions.uninstalledThemeAction. Any other action is ignored.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class ThemeChangeReceiver extends BroadcastReceiver {
    final NewThemeTabActivity activity;

    ThemeChangeReceiver(NewThemeTabActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, this.activity.getPackageName() + NewThemeTabActivity.actionSuffix)) {
            this.activity.reloadThemes();
        } else if (TextUtils.equals(action, ThemeActions.uninstalledThemeAction)) {
            this.activity.reloadThemes();
        }
    }
}
