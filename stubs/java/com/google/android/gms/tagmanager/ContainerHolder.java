// Stand-in for the container holder of Google Tag Manager: the result of a
// container load, with its status and the container (null when loading failed).
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class ContainerHolder implements Result {

    public interface ContainerAvailableListener {
        void onContainerAvailable(ContainerHolder holder, String version);
    }

    private final Status status;
    private final Container container;
    private ContainerAvailableListener listener;

    ContainerHolder(Status status, Container container) {
        this.status = status;
        this.container = container;
    }

    public Status getStatus() {
        return status;
    }

    public Container getContainer() {
        return container;
    }

    // The container is an in-memory map: there is nothing to free, and it stays usable.
    public void release() {
    }

    // This container never refreshes, so the listener is kept and never called.
    public void setContainerAvailableListener(ContainerAvailableListener listener) {
        this.listener = listener;
    }
}
