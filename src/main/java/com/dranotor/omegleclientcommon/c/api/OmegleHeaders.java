/*
 * Writes the fixed header set for Omegle requests, with the caller's User-Agent. Later setHeader
 * calls overwrite these, which is how HttpApi replaces Referer with its page URL.
 */
package com.dranotor.omegleclientcommon.c.api;

public final class OmegleHeaders {

    public static void applyHeaders(HeaderSink headerSink, String usrAgnt) {
        headerSink.setHeader("Accept", "application/json");
        headerSink.setHeader("User-Agent", usrAgnt);
        headerSink.setHeader("Origin", "http://www.omegle.com");
        headerSink.setHeader("Referer", "http://www.omegle.com");
        headerSink.setHeader("Accept-Language", "en-us;");
        headerSink.setHeader("Accept-Charset", "ISO-8859-1,utf-8;q=0.7,*;q=0.3");
        headerSink.setHeader("Pragma", "no-cache");
        headerSink.setHeader("Cache-Control", "no-cache");
    }
}
