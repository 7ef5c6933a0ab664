package com.welrovan.sidebar;

import android.view.View;

final class NavigationClickListener implements View.OnClickListener {
    final StorageManageActivity activity;

    NavigationClickListener(StorageManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
