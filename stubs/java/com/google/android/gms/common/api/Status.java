// Stand-in for the status of a Google Play services API result: a status code, 0 on success.
package com.google.android.gms.common.api;

public final class Status {

    private static final int SUCCESS = 0;

    private final int code;

    public Status(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }
}
