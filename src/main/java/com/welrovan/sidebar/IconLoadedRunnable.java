package com.welrovan.sidebar;

// An app's icon and label have loaded: the list shows them.
final class IconLoadedRunnable implements Runnable {
    final IconLoadHandler handler;

    IconLoadedRunnable(IconLoadHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        if (handler.activity.mInstallAdapter != null) {
            handler.activity.mInstallAdapter.notifyDataSetChanged();
        }
    }
}
