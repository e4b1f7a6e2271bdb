/*
 * Keeps a list of host names and hands out hosts through a failover strategy built over that list.
 * The private constructor creates the list, builds the strategy from it, and seeds one random
 * default host when the list is empty. getHost, moveToNextHost, resetHosts and the getters forward
 * to the strategy. Every public method is synchronized on the instance, so calls from different
 * threads take effect one at a time.
 */
package com.dranotor.omegleclientcommon.core.network;

import com.dranotor.omegleclientcommon.failover.FailOver;
import com.dranotor.omegleclientcommon.failover.SequentialFailOver;
import com.dranotor.omegleclientcommon.util.HostList;
import com.dranotor.omegleclientcommon.util.RandomUtils;

import java.util.ArrayList;
import java.util.List;

public final class FailOverManager {

    protected final List<String> hosts;
    protected final FailOver selector;
    /**
     * Stored as "FailOverMgr-" followed by the constructor argument, e.g. "Chat" gives
     * "FailOverMgr-Chat".
     */
    protected String prefix = "FailOverMgr-";

    @SuppressWarnings("SameParameterValue")
    private FailOverManager(String prefix, String strategy) {
        // The list must exist before createStrategy runs, since the strategy is built with this
        // field and would otherwise receive null.
        hosts = new ArrayList<>();
        this.prefix += prefix;
        selector = createStrategy(strategy);
        seedDefaultHost();
    }

    public FailOverManager(String prefix) {
        this(prefix, "seq");
    }

    public final synchronized void addHosts(String[] hosts) {
        // Hosts are added only while the list is empty; a call on a filled list changes nothing.
        // The incoming array is cloned before shuffling, so the caller's array keeps its order.
        boolean already = (this.hosts.size() != 0);
        if ((hosts != null) && (hosts.length != 0) && !already) {
            String[] hostsShuffled = hosts.clone();
            RandomUtils.shuffle(hostsShuffled);
            if ((hostsShuffled != null) && (hostsShuffled.length != 0)) {
                for (String s : hostsShuffled) {
                    this.hosts.add(s);
                }
            }
        }
    }

    public final synchronized String getHost() {
        return selector.next();
    }

    public final synchronized void moveToNextHost() {
        selector.pin();
    }

    public final synchronized void resetHosts() {
        selector.unpin();
    }

    public final synchronized String getPreferredHost() {
        return selector.getPinned();
    }

    public final synchronized String getStrategyName() {
        return selector.getCurrent();
    }

    public final synchronized void setHosts(List<String> hosts) {
        selector.updateHosts(hosts);
        // The default seed checks this manager's own list, not the list just passed to the
        // strategy.
        seedDefaultHost();
    }

    private synchronized void seedDefaultHost() {
        if (hosts.size() == 0) {
            String[] defaultHosts = HostList.Defaults.Hosts.hosts;
            // The pick is limited to the first five defaults: with eight defaults the bound is 5,
            // with three it is 3.
            int bound = Math.min(5, defaultHosts.length);
            int rand = RandomUtils.randomInt(bound);
            String host = defaultHosts[rand];
            hosts.add(host);
        }
    }

    public synchronized FailOver createStrategy(String name) {
        // Any name other than "seq" falls back to the sequential strategy through one recursive
        // call.
        if ("seq".equals(name)) {
            return new SequentialFailOver(hosts);
        } else {
            return createStrategy("seq");
        }
    }
}
