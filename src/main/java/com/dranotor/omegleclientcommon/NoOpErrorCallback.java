/*
 * Error logger that discards every report: log ignores all three of its arguments, and the stored
 * client is not read.
 */
package com.dranotor.omegleclientcommon;

import com.dranotor.omegleclientcommon.session.ErrorLogger;

final class NoOpErrorCallback
    extends Object
    implements ErrorLogger
{
    final AbstractOmegleSingleClient client;



    NoOpErrorCallback(AbstractOmegleSingleClient client)
    {
        this.client = client;
    }



    @Override
    public final void log(String message, String preview, Throwable err) {}
}
