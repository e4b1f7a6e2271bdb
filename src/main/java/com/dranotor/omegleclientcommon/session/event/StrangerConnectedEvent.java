/*
 * Makes dispatch set connected and curConnected, then call the listener's onStopping.
 */
package com.dranotor.omegleclientcommon.session.event;

public final class StrangerConnectedEvent extends ClientEvent {
    public StrangerConnectedEvent(String sessionId) {
        super(null, sessionId);
    }
}
