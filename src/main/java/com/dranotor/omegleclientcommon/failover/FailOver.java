package com.dranotor.omegleclientcommon.failover;

import java.util.List;

/**
 * Chooses which host to use next from a host list that can change while in use.
 */
public interface FailOver {
	public String next();
	
	public void pin();
	
	public void unpin();
	
	/**
	 * Get the pinned host, or null if not pinned.<br>
	 * While the pinned host is still in the host list, <code>next()</code> returns it instead of rotating.
	 */
	public String getPinned();
	
	public String getCurrent();
	
	public void updateHosts(List<String> urls);
}
