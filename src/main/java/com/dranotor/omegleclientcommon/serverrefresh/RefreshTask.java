package com.dranotor.omegleclientcommon.serverrefresh;

import com.dranotor.omegleclientcommon.logging.DebugLog;

/**
 * the runnable that triggers a server status update when run by the
 * scheduler.
 */
final class RefreshTask implements Runnable {

    final ServerRefreshManager manager;

    RefreshTask(ServerRefreshManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        DebugLog.init();
        this.manager.updateServerStatus();
    }
}
