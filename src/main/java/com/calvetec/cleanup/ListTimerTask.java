package com.calvetec.cleanup;

import java.util.TimerTask;

// Updates the junk list screen on the main thread.
final class ListTimerTask extends TimerTask {
    final CacheCleanFragment owner;

    ListTimerTask(CacheCleanFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.uiHandler.post(owner.listRefresher);
    }
}
