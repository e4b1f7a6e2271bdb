/*
 * Ties one status request to its target host and its wave under a random hex id. The manager keys
 * pendingRequests by this id and passes it to the requester, so a reply finds both its wave and
 * its host.
 */
package com.dranotor.omegleclientcommon.serverrefresh;

import com.dranotor.omegleclientcommon.util.RandomUtils;

final class ServerRequest {

    final String requestId;
    final String hostName;
    final Wave wave;

    ServerRequest(final Wave wave, final String hostName) {
        this.requestId = RandomUtils.randomHexString();
        this.wave = wave;
        this.hostName = hostName;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("{id=").append(this.requestId).append(", hostName=").append(this.hostName).append(", wave=").append(this.wave).append("}");

        return sb.toString();
    }

}
