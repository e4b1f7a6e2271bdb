package com.dranotor.omegleclientcommon.session.event;

/**
 * Another DisconnectEvent subtype, handled by dispatch as a session end.
 */
public final class WaitingEvent extends DisconnectEvent {
    public WaitingEvent(String sessionId) {
        super(sessionId);
    }
}
