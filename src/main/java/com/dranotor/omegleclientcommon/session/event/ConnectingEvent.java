/*
 * DisconnectEvent subtype, so dispatch handles it as a session end.
 */
package com.dranotor.omegleclientcommon.session.event;

public final class ConnectingEvent extends DisconnectEvent {
    public ConnectingEvent(String sessionId) {
        super(sessionId);
    }
}
