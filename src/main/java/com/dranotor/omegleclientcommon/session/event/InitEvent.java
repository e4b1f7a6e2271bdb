/*
 * Payload-free event that makes dispatch set inited and call onSearching.
 */
package com.dranotor.omegleclientcommon.session.event;

public final class InitEvent extends ClientEvent {
    public InitEvent(String sessionId) {
        super(null, sessionId);
    }
}
