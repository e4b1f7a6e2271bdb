/*
 * Chat message whose payload is its text; dispatch counts it, clears typing and calls
 * onGotMessage.
 */
package com.dranotor.omegleclientcommon.session.event;

public final class MessageEvent extends ClientEvent {
    public MessageEvent(String payload, String sessionId) {
        super(payload, sessionId);
    }

    public final String getMessage() {
        return payload;
    }
}
