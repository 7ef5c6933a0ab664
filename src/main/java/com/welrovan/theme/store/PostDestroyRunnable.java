package com.welrovan.theme.store;

/** Ends the store's own process once its host activity is gone. */
final class PostDestroyRunnable implements Runnable {
    final KKStoreTabHostActivity activity;

    PostDestroyRunnable(KKStoreTabHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
