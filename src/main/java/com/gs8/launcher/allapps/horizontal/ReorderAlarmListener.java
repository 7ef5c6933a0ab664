package com.gs8.launcher.allapps.horizontal;

import com.gs8.launcher.Alarm;
import com.gs8.launcher.OnAlarmListener;

/** When a dragged icon has rested over a cell: the icons shift so that the empty cell moves there. */
final class ReorderAlarmListener implements OnAlarmListener {
    private final AppsCustomizePagedView mView;

    ReorderAlarmListener(AppsCustomizePagedView view) {
        mView = view;
    }

    @Override
    public void onAlarm(Alarm alarm) {
        AppsCustomizePagedView.reorderItems(mView, mView.mEmptyCell, mView.mTargetCell);
    }
}
