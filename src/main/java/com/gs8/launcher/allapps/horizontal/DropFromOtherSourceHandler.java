package com.gs8.launcher.allapps.horizontal;

/** After an item from outside the drawer was dropped on it: the pages are made anew. */
final class DropFromOtherSourceHandler implements Runnable {
    private final AppsCustomizePagedView mView;

    DropFromOtherSourceHandler(AppsCustomizePagedView view) {
        mView = view;
    }

    @Override
    public void run() {
        mView.updatePageCountsAndInvalidateData();
    }
}
