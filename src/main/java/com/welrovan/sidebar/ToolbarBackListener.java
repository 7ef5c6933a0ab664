package com.welrovan.sidebar;

import android.view.View;

final class ToolbarBackListener implements View.OnClickListener {
    final ChooseAppsActivity activity;

    ToolbarBackListener(ChooseAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
