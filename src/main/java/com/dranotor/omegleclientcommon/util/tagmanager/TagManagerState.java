/*
 * Process-wide holder for a Tag Manager ContainerHolder and a container version string, both null
 * until set.
 */
package com.dranotor.omegleclientcommon.util.tagmanager;

import com.google.android.gms.tagmanager.ContainerHolder;

public abstract class TagManagerState {

    /**
     * Volatile, so a value set on one thread is seen by readers on other threads.
     */
    private static volatile ContainerHolder containerHolder;

    private static volatile String containerVersion;

    public static ContainerHolder getContainerHolder() {
        return containerHolder;
    }

    public static void setContainerHolder(ContainerHolder containerHolder) {
        TagManagerState.containerHolder = containerHolder;
    }

    public static String getContainerVersion() {
        return containerVersion;
    }

    public static void setContainerVersion(String containerVersion) {
        TagManagerState.containerVersion = containerVersion;
    }
}
