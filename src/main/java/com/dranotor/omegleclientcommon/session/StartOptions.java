/*
 * Options for Session.loadPage; fetchStatics defaults to true and can be changed only within this
 * package.
 */
package com.dranotor.omegleclientcommon.session;

public final class StartOptions {
	boolean fetchStatics;
	
	public StartOptions() {
		this.fetchStatics = true;
	}
}
