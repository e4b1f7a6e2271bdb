/*
 * Checks FailOverManager's host choice. getHost rotates through the current list. moveToNextHost
 * pins the host just returned, and resetHosts releases the pin. setHosts replaces the list, drops
 * a pinned host that is no longer listed, and falls back to the default hosts when the list is
 * empty.
 */
package com.dranotor.omegleclientcommon.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dranotor.omegleclientcommon.util.HostList;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Host rotation, pinning and list updates of the failover manager.
 */
public class FailOverManagerTest {

    /**
     * JUnit creates a new test instance for each method, so every test starts with a fresh
     * manager.
     */
    private final FailOverManager hosts = new FailOverManager("test");

    @Test
    public void aNewManagerHasADefaultHostThatAListReplaces() {
        // The default host comes from the first five entries of the built-in list.
        assertTrue(Arrays.asList(HostList.Defaults.Hosts.hosts).subList(0, 5).contains(hosts.getHost()));
        hosts.setHosts(Arrays.asList("a", "b", "c"));
        // Three calls on a three-host list return each host once.
        Set<String> round = new HashSet<>(Arrays.asList(hosts.getHost(), hosts.getHost(), hosts.getHost()));
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c")), round);
    }

    @Test
    public void hostsRotateUntilOneIsPinnedAndAgainOnceItIsLetGo() {
        hosts.setHosts(Arrays.asList("a", "b"));
        String first = hosts.getHost();
        assertNotEquals(first, hosts.getHost());
        String pinned = hosts.getHost();
        // Called after a getHost, this pins the host just returned, so later calls keep giving it.
        hosts.moveToNextHost();
        assertEquals(pinned, hosts.getHost());
        assertEquals(pinned, hosts.getHost());
        hosts.resetHosts();
        assertNull(hosts.getPreferredHost());
        assertNotEquals(pinned, hosts.getHost());
    }

    @Test
    public void aNewListDropsVanishedHostsAndAnEmptyOneGetsADefault() {
        hosts.setHosts(Arrays.asList("a", "b"));
        hosts.getHost();
        hosts.moveToNextHost();
        String pinned = hosts.getPreferredHost();
        String kept = pinned.equals("a") ? "b" : "a";
        // The new list lacks the pinned host, so the pin is dropped and only the kept host is
        // returned.
        hosts.setHosts(Collections.singletonList(kept));
        assertEquals(kept, hosts.getHost());
        assertEquals(kept, hosts.getHost());
        hosts.setHosts(Collections.<String>emptyList());
        assertTrue(Arrays.asList(HostList.Defaults.Hosts.hosts).contains(hosts.getHost()));
    }
}
