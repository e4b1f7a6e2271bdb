/*
 * Abstract BaseEvent subtype that adds no members; most event classes here extend it.
 */
package com.dranotor.omegleclientcommon.session.event;

public abstract class ClientEvent extends BaseEvent {
    public ClientEvent(String payLoad, String sessionId) {
        super(payLoad, sessionId);
    }
}
