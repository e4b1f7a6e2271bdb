/*
 * Builds the manager's scheduler as a ThreadedScheduler named with a fixed prefix followed by the
 * client id.
 */
package com.dranotor.omegleclientcommon.serverrefresh;

import com.dranotor.omegleclientcommon.util.tasks.base.ThreadedScheduler;

public final class ServerRefreshThread extends ThreadedScheduler {

    public ServerRefreshThread(String clientId) {

        super("ServRefresh-Thrd_" + clientId);
    }

}
