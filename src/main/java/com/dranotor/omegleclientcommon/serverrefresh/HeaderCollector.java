/*
 * Receives each header that OmegleHeaders.applyHeaders writes through HeaderSink and stores it in
 * the map it was built with. A later value for the same key replaces the earlier one.
 */
package com.dranotor.omegleclientcommon.serverrefresh;

import com.dranotor.omegleclientcommon.c.api.HeaderSink;

import java.util.Map;

final class HeaderCollector implements HeaderSink {
    final Map headers;
    final HeadersStringRequest owner;

    HeaderCollector(HeadersStringRequest owner, Map headers) {
        this.owner = owner;
        this.headers = headers;
    }

    @Override
    public final void setHeader(String key, String val) {
        this.headers.put(key, val);
    }
}
