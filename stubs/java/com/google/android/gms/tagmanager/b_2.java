// Stand-in for the container holder of Google Tag Manager (obfuscated name): the result of a
// container load, with its status and the container (null when loading failed).
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Status;

public final class b_2 implements com.google.android.gms.common.api.e {

    public interface a_2 {
        void a(b_2 holder, String version);
    }

    private final Status status;
    private final com.google.android.gms.tagmanager.a_2 container;
    private a_2 listener;

    b_2(Status status, com.google.android.gms.tagmanager.a_2 container) {
        this.status = status;
        this.container = container;
    }

    public Status b() {
        return status;
    }

    public com.google.android.gms.tagmanager.a_2 c() {
        return container;
    }

    // The container is an in-memory map: there is nothing to free, and it stays usable.
    public void d() {
    }

    // This container never refreshes, so the listener is kept and never called.
    public void a(a_2 listener) {
        this.listener = listener;
    }
}
