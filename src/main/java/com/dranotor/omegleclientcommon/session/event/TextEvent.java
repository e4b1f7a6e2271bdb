/*
 * Carries text read through getText; dispatch forwards it to the listener's onServerMessage.
 */
package com.dranotor.omegleclientcommon.session.event;

public final class TextEvent extends ClientEvent {
    public TextEvent(String payload, String sessionId) {
        super(payload, sessionId);
    }

    public final String getText() {
        return payload;
    }
}
