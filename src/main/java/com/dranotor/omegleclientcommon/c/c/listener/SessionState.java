package com.dranotor.omegleclientcommon.c.c.listener;

/**
 * Values of the session state that Session reports through ObservableInt. A session goes
 * CONNECTING (start request), SEARCHING (id received, waiting for a stranger), CONNECTED (the
 * stranger connected), CLOSING, then IDLE, which ends it.
 */
public final class SessionState {
    public static final int INITIAL = 0;
    public static final int CONNECTING = 1;
    public static final int SEARCHING = 2;
    public static final int CONNECTED = 3;
    /**
     * Reported when the stranger connects, so the session stops searching.
     */
    public static final int STOPPING = CONNECTED;
    public static final int CLOSING = 4;
    public static final int IDLE = 5;
    /**
     * The final IDLE of a session.
     */
    public static final int ENDED = IDLE;

    private SessionState() {
    }
}
