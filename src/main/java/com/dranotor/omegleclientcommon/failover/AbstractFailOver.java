/*
 * Shared state for failover over a list of host strings: the list itself (kept by reference, not
 * copied), an optional pinned host and the last host handed out; getCurrent() locks the instance
 * just as the subclass methods do.
 */
package com.dranotor.omegleclientcommon.failover;

import java.util.List;

public abstract class AbstractFailOver implements FailOver {

	protected String logTag = "FailOverMgr";
	
	protected final String key;
	protected final List<String> urls;

	protected String pinned;
	
	protected String current;
	
	public AbstractFailOver(String key, List<String> urls) {
		this.pinned = null;
		this.current = null;
		this.key = key;
		this.urls = urls;
		
		// For SequentialFailOver the tag becomes FailOverMgr_seq.
		this.logTag = logTag + "_" + key;
	}
	
	@Override
	public synchronized final String getCurrent() {
		return current;
	}
}
