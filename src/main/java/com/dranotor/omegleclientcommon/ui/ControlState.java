package com.dranotor.omegleclientcommon.ui;

/**
 * States of the chat controls: the start/stop button, the message input and the send button.
 */
public final class ControlState {
    /**
     * Idle: start/stop reads "connect", input and send are off.
     */
    public static final int DISCONNECTED = 1;
    /**
     * Everything off while a session starts or stops.
     */
    public static final int BUSY = 2;
    /**
     * Waiting for a stranger: start/stop reads "disconnect", input and send are off.
     */
    public static final int WAITING = 3;
    /**
     * Chatting: start/stop reads "disconnect", input and send are on.
     */
    public static final int CHATTING = 4;

    private ControlState() {
    }
}
