package com.dranotor.omegleclientcommon.c.c.messaging;

/**
 * Defines the operations for a message source given to a message sender.
 * Operations are: <ul>
 * <li><b>take</b> : Takes the message from the source. </ul>
 */
public interface MessageSource {

    /**
     * Picks and removes a message from the source.
     * @return the next available message in the source.
     * @throws InterruptedException if the operation is interrupted.
     */
    public SequencedMessage take() throws InterruptedException;
}
