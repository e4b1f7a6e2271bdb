// Stand-in for the New Relic monitoring agent: there is no monitoring back end, so naming an
// interaction does nothing.
package com.newrelic.agent.android;

public final class NewRelic {

    private NewRelic() {
    }

    public static void setInteractionName(String name) {
    }
}
