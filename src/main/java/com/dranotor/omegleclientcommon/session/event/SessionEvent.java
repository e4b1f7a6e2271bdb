/*
 * Abstract BaseEvent subtype without members, parent of DirectedEvent and IgnoredEvent.
 */
package com.dranotor.omegleclientcommon.session.event;

public abstract class SessionEvent extends BaseEvent {
    public SessionEvent(String payLoad, String sessionId) {
        super(payLoad, sessionId);
    }
}
