/*
 * Holds the status, body and error of one HTTP exchange and classifies failures. describeError
 * maps the error to a pair of a readable message and a short code, which HttpApi.handleResult
 * passes to the logger. The static checks test a result for status 200, no error and a body,
 * optionally with a fixed prefix.
 */
package com.dranotor.omegleclientcommon.c.api;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Encapsulates the result of the http operation
 */
public final class HttpResult {

    private final int statusCode;
    private final String body;
    private final Throwable error;

    public HttpResult(int status, String body, Throwable err) {
        super();
        this.statusCode = status;
        this.body = body;
        this.error = err;
    }

    public HttpResult(Throwable e) {
        // Status -1 marks a failed exchange, so isOk is false for it.
        this(-1, null, e);
    }

    public final boolean isOk() {
        return statusCode == 200;
    }

    public final String getBody() {
        return body;
    }

    public final Throwable getError() {
        return error;
    }

    public final boolean hasError() {
        return error != null;
    }

    public final Pair<String, String> describeError() {
        Pair<String, String> result;
        if (hasError()) {
            // Checked in order: unknown host, then socket errors by message text, then read
            // timeouts, then out of memory. Anything else, including a socket error with no
            // matching message, gets the generic pair.
            if (error instanceof UnknownHostException) {
                result = new Pair<String, String>("Cannot find remote host (dns resolution failed)", "UnkwnHost");
            } else {
                if (error instanceof SocketException) {
                    if (error.getMessage() != null) {
                        if (error.getMessage().indexOf("No route to host") != -1) {
                            result = new Pair<String, String>("Cannot find remote host (no route to host)", "NoRoute");
                            return result;
                        }

                        if (error.getMessage().indexOf("The operation timed out") != -1) {
                            result = new Pair<String, String>("Remote host port not responding (operation timed out)", "OperationTO");
                            return result;
                        }

                        if (error.getMessage().indexOf("ETIMEDOUT (Connection timed out)") != -1) {
                            result = new Pair<String, String>("Established connection timed out", "ConnectionETO");
                            return result;
                        }
                    }

                } else if (error instanceof SocketTimeoutException) {
                    // SocketTimeoutException is not a SocketException, so it reaches this branch
                    // instead of the message checks above.
                    result = new Pair<String, String>("Remote host still holding connection (long polling)", "SocketTO");
                    return result;
                } else if (error instanceof OutOfMemoryError) {
                    result = new Pair<String, String>("Sorry, not enough memory available. Please close other applications or reboot your phone.", "OutofMemory");
                    return result;
                }

                // The raw message becomes both parts: an IOException with message reset gives
                // (reset, other_reset), and a null message gives a null first and other_null.
                String errMsg = error != null ? error.getMessage() : "";
                result = new Pair<String, String>(errMsg, "other_" + errMsg);
            }

        } else {
            // Without an error the pair is (ok, ok), even when the status is not 200.
            result = new Pair<String, String>("ok", "ok");
        }

        return result;
    }

    public static boolean isWinResult(HttpResult result) {
        // Prefix match ignoring case on the first three characters: Win, WIN and winner all pass.
        return result != null && result.isOk() && !result.hasError()
                && (result.body != null && result.body.regionMatches(true, 0, "win", 0, 3));
    }

    public static boolean isGaeWinResult(HttpResult result) {
        return result != null && result.isOk() && !result.hasError()
                && (result.body != null && result.body.regionMatches(true, 0, "GAEWIN", 0, 6));
    }

    /**
     * An empty body still counts as successful; only null fails.
     */
    public static boolean isSuccessful(HttpResult result) {
        return result != null && result.isOk() && !result.hasError()
                && result.body != null;
    }
}
