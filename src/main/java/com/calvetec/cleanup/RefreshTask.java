package com.calvetec.cleanup;

import java.util.TimerTask;

// Updates the scan screen on the main thread.
final class RefreshTask extends TimerTask {
    final CacheCleanFragment owner;

    RefreshTask(CacheCleanFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.uiHandler.post(owner.uiRefresher);
    }
}
