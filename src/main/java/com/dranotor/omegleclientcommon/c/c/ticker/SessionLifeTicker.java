/*
 * Runs a periodic check of session liveness: every interval it hands the context to the session's
 * status handler. It stops once the handler returns false, any error is thrown, or the sleep is
 * interrupted. With no status handler it keeps ticking.
 */
package com.dranotor.omegleclientcommon.c.c.ticker;

import com.dranotor.omegleclientcommon.session.PeriodicTask;
import com.dranotor.omegleclientcommon.session.Session;
import com.dranotor.omegleclientcommon.session.SessionContext;

/**
 * Ticker that checks if the session is alive.
 */
public final class SessionLifeTicker extends PeriodicTask {

    protected final Session lifeChecker;
    protected final SessionContext ticket;
    protected String name;

    public SessionLifeTicker(Session checker, SessionContext context) {
        // 2 is the interval PeriodicTask waits between checks.
        super(2, "SessLifeTicker_");
        lifeChecker = checker;
        this.ticket = context;
        this.name = getThreadName();
    }

    @Override
    public final void run() {
        setRunning(true);
        while (isRunning()) {
            try {
                // stop once the status handler reports the session as not alive
                if (lifeChecker.getStatusHandler() != null && !lifeChecker.getStatusHandler().onSessionTick(ticket)) {
                    break;
                }
            } catch (Throwable e) {
                break;
            }
            try {
                sleepInterval();
            } catch (InterruptedException e) {
                break;
            }
        }
        setRunning(false);
    }

    public final void setName(String profileId) {
        // Changes only this field; the thread name given to PeriodicTask in the constructor is not
        // touched here.
        this.name = "SessLifeTicker_" + profileId;
    }
}
