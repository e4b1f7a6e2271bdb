/*
 * Target for named header values, so header-setting code need not know the request type.
 */
package com.dranotor.omegleclientcommon.c.api;

public interface HeaderSink {

    public void setHeader(String name, String value);
}
