package com.dranotor.omegleclientcommon.c.c.messaging;

/**
 * Outgoing message tagged with the id of its session and a sequence number.
 */
public final class SequencedMessage {
    private final String message;
    private final String sessionId;
    private final Integer sequence;

    public SequencedMessage(String msg, String sessionId, Integer sequence) {
        super();
        this.message = msg;
        this.sessionId = sessionId;
        this.sequence = sequence;
    }

    public final String getMessage() {
        return message;
    }

    public final String getSessionId() {
        return sessionId;
    }
}
