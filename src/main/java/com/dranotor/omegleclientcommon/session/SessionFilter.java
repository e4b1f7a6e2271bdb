/*
 * Callback that receives a SessionContext and answers with a boolean.
 */
package com.dranotor.omegleclientcommon.session;

public interface SessionFilter {
    public boolean onSessionTick(SessionContext context);
}
