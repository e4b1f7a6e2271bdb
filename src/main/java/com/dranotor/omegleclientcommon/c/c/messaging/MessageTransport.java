package com.dranotor.omegleclientcommon.c.c.messaging;

/**
 * Link over which sequenced messages are sent.
 */
public interface MessageTransport {

    /**
     * Sends the message.
     * @param message the message to send.
     * @return the result of the send operation
     */
    public boolean send(SequencedMessage message);

    /**
     * Obtains the id.
     * @return the id assigned to the session.
     */
    public String getSessionId();
}
