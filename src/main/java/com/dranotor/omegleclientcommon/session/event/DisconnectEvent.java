/*
 * dispatch ends the current connection on this event and keeps it as status; three subtypes share
 * this handling.
 */
package com.dranotor.omegleclientcommon.session.event;

public class DisconnectEvent extends ClientEvent {
    public DisconnectEvent(String sessionId) {
        super(null, sessionId);
    }
}
