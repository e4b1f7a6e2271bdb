/*
 * Tracks the outcome of one batch of status requests. pendingRequests starts at waveSize and drops
 * by one for each reply or error, while failuresCount grows with each failure. When pending
 * reaches zero, the manager compares failures with waveSize to choose the next delay. Atomic
 * counters keep the updates consistent across threads.
 */
package com.dranotor.omegleclientcommon.serverrefresh;

import com.dranotor.omegleclientcommon.util.RandomUtils;

import java.util.concurrent.atomic.AtomicInteger;

public final class Wave {
    public final String uuid;
    public final int waveSize;
    public final AtomicInteger pendingRequests;
    public final AtomicInteger failuresCount;

    Wave(int waveSize) {
        this.uuid = RandomUtils.randomHexString();
        this.waveSize = waveSize;
        this.pendingRequests = new AtomicInteger(waveSize);
        this.failuresCount = new AtomicInteger(0);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("{id=").append(this.uuid)
                .append(", waveSize=").append(this.waveSize)
                .append(", pendingRequestsCount=").append(this.pendingRequests)
                .append(", failuresCount=").append(this.failuresCount).append("}");
        return sb.toString();
    }
}
