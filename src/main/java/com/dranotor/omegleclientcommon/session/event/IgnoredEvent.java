/*
 * SessionEvent that dispatch dequeues without changing state or calling the listener.
 */
package com.dranotor.omegleclientcommon.session.event;

/**
 * Not handled.
 */
public final class IgnoredEvent extends SessionEvent {
    public IgnoredEvent(String payload, String sessionId) {
        super(payload, sessionId);
    }


}
