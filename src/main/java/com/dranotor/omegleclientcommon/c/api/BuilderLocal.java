package com.dranotor.omegleclientcommon.c.api;

final class BuilderLocal extends ThreadLocal {

    final BaseHttpClient owner;

    BuilderLocal(BaseHttpClient owner2) {
        super();
        this.owner = owner2;
    }

    @Override
    protected final Object initialValue() {
        return new StringBuilder();
    }
}
