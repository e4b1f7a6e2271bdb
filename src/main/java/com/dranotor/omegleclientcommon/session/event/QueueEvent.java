/*
 * Inherits DisconnectEvent handling, so dispatch clears curConnected for it.
 */
package com.dranotor.omegleclientcommon.session.event;

public final class QueueEvent extends DisconnectEvent {
    public QueueEvent(String sessionId) {
        super(sessionId);
    }
}
