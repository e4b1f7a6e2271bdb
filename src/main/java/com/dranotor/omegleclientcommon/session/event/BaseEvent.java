/*
 * Immutable root of every session event, carrying an optional payload string and the id of the
 * session it belongs to; toString prints both fields.
 */
package com.dranotor.omegleclientcommon.session.event;

public abstract class BaseEvent {
    protected final String payload;
    protected final String sessionId;

    public BaseEvent(String payload, String sessionId) {
        this.payload = payload;
        this.sessionId = sessionId;
    }

    private BaseEvent() {
        this(null, null);
    }

    public final String getSessionId() {
        return sessionId;
    }

    @Override
    public String toString() {
        return "Event{" +
                "sessionId='" + sessionId + '\'' +
                ", payload='" + payload + '\'' +
                '}';
    }
}
