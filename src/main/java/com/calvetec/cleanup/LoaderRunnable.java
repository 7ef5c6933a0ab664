package com.calvetec.cleanup;

final class LoaderRunnable implements Runnable {
    final CacheCleanFragment owner;

    LoaderRunnable(CacheCleanFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            owner.loadOtherAppCaches();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
