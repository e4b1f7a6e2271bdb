/*
 * Matches no branch in dispatch, so it is dequeued there with no effect.
 */
package com.dranotor.omegleclientcommon.session.event;

public final class ServerEvent extends DirectedEvent {

    public ServerEvent(String payload, String sessionId) {
        super(payload, sessionId);
    }
}
