package com.gs8.launcher.allapps.horizontal;

/** After an icon dragged out of the drawer found no place: the drawer shows again. */
final class CleanupDragViewRunnable implements Runnable {
    private final AppsCustomizePagedView mView;

    CleanupDragViewRunnable(AppsCustomizePagedView view) {
        mView = view;
    }

    @Override
    public void run() {
        mView.mLauncher.showAppsView(false, false, false);
    }
}
