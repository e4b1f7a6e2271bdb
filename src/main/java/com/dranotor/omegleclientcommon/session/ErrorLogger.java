/*
 * Callback that receives a message, a preview string and a Throwable.
 */
package com.dranotor.omegleclientcommon.session;

public interface ErrorLogger {
    void log(String message, String preview, Throwable err);
}
