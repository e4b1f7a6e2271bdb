/*
 * Gives each thread its own StringBuilder, created empty on the first get, for
 * BaseHttpClient.readBody to reuse.
 */
package com.dranotor.omegleclientcommon.c.api;

final class BuilderLocal extends ThreadLocal {

    final BaseHttpClient owner;

    BuilderLocal(BaseHttpClient owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected final Object initialValue() {
        return new StringBuilder();
    }
}
