/*
 * Stamps outgoing messages with the transport's current session id and a synchronized counter, so
 * concurrent callers get distinct sequences 0, 1, 2 in turn.
 */
package com.dranotor.omegleclientcommon.c.c.messaging;

/**
 * Generates sequenced messages.
 */
public final class MessageFactory {

    private MessageTransport session;
    private Integer counter = 0;

    public MessageFactory(MessageTransport session) {
        this.session = session;
    }

    private synchronized Integer nextSequence() {
        return counter++;
    }

    public final SequencedMessage createMessage(String msg) {
        return new SequencedMessage(msg, session.getSessionId(), nextSequence());
    }
}
