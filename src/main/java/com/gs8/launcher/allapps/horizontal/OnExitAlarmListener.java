package com.gs8.launcher.allapps.horizontal;

import com.gs8.launcher.Alarm;
import com.gs8.launcher.OnAlarmListener;

/** When a dragged icon has stayed out of the drawer: it goes back to the empty cell. */
final class OnExitAlarmListener implements OnAlarmListener {
    private final AppsCustomizePagedView mView;

    OnExitAlarmListener(AppsCustomizePagedView view) {
        mView = view;
    }

    @Override
    public void onAlarm(Alarm alarm) {
        mView.completeDragExit();
    }
}
