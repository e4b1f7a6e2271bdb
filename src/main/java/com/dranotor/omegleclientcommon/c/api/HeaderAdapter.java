/*
 * Lets OmegleHeaders write into an Apache request: each setHeader call overwrites the first
 * same-named header on the request or adds one.
 */
package com.dranotor.omegleclientcommon.c.api;

import org.apache.http.client.methods.HttpRequestBase;

final class HeaderAdapter implements HeaderSink {

    final HttpApi api;
    final HttpRequestBase request;

    HeaderAdapter(HttpApi api, HttpRequestBase request) {
        super();
        this.api = api;
        this.request = request;
    }

    @Override
    public final void setHeader(String name, String value) {
        request.setHeader(name, value);
    }
}
