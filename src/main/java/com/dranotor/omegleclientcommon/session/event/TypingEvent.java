/*
 * Payload-free event; each one flips the context's typing flag during dispatch.
 */
package com.dranotor.omegleclientcommon.session.event;

public final class TypingEvent extends ClientEvent {
    public TypingEvent(String sessionId) {
        super(null, sessionId);
    }
}
