/*
 * Reads a JSON array of server strings from one Tag Manager key. fromConfig wraps the result in a
 * config for any non-null container.
 */
package com.dranotor.omegleclientcommon.config;

import com.google.android.gms.tagmanager.Container;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;

import java.util.List;

public final class ServerListConfig extends ConfigBase {
	
	public static ServerListConfig fromConfig(final Container tmContainer) {
	    if(tmContainer == null) return null;
		else {
		    List<String> servers = readServers(tmContainer);
		    return new ServerListConfig(servers);
		}
	}

	protected final List<String> servers;
	
	private ServerListConfig(final List<String> servers) {
		this.servers = servers;
	}
	
	/**
	 * Returns null when the key is absent, when parsing throws or when the array holds no non-null
	 * strings, so getServers can return null.
	 */
	private static List<String> readServers(final Container tmContainer) {
		try {
			final String tmJson = tmContainer.getString("omsrvCfgServersList");
			if(tmJson != null) return parseStringList(JSONArrayInstrumentation.init(tmJson));
		} catch(final Throwable e) {}
		return null;
	}
	
	public final String toString() { return super.toString(); }
	
	public final List<String> getServers() { return servers; }
}
