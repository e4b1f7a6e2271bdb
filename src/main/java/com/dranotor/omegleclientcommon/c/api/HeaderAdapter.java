package com.dranotor.omegleclientcommon.c.api;

import org.apache.http.client.methods.HttpRequestBase;

final class HeaderAdapter implements HeaderSink {

    final HttpApi api;
    final HttpRequestBase request;

    HeaderAdapter(HttpApi api2, HttpRequestBase request2) {
        super();
        this.api = api2;
        this.request = request2;
    }

    @Override
    public final void setHeader(String name, String value) {
        request.setHeader(name, value);
    }
}
