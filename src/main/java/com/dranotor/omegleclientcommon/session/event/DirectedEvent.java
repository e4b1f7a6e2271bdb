/*
 * Abstract SessionEvent subtype with no members; ServerEvent extends it.
 */
package com.dranotor.omegleclientcommon.session.event;

public abstract class DirectedEvent extends SessionEvent {
    public DirectedEvent(String payLoad, String sessionId) {
        super(payLoad, sessionId);
    }
}
