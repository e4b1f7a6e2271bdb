/*
 * Round-robin failover over a mutable host list: next() moves the head host to the tail and hands
 * it out, unless a pinned host is still listed, and updateHosts() merges a new host set into the
 * list. All methods synchronize on the instance, the same monitor getCurrent() uses, so rotation,
 * pinning and merging never interleave.
 */
package com.dranotor.omegleclientcommon.failover;

import com.dranotor.omegleclientcommon.util.RandomUtils;

import java.util.List;
import java.util.ListIterator;

public final class SequentialFailOver extends AbstractFailOver {
	public SequentialFailOver(List<String> currentHosts) {
		super("seq", currentHosts);
	}
	
	@Override
	public synchronized final String next() {
		final String host;
		
		// A pinned host wins while it is listed; current is left unchanged on this path.
		if (this.pinned != null && urls.contains(pinned)) {
			host = pinned;
		} else {
			String tHost = null;
			
			// Trace with [a, b, c]: a moves to the tail, giving [b, c, a], and a is returned; the
			// next call returns b. A single host is returned without moving, and an empty list
			// yields null.
			if (this.urls.size() > 1) {
				tHost = urls.remove(0);
				
				if (tHost != null)
					urls.add(tHost);
			}
			
			if (urls.size() > 0) {
				tHost = urls.get(urls.size() - 1);
			}
			
			this.current = tHost;
			host = tHost;
		}
		
		return host;
	}
	
	@Override
	public synchronized final void pin() {
		// Pinning before any next() call pins null, which leaves rotation on.
		pinned = current;
	}
	
	@Override
	public synchronized final void unpin() {
		pinned = null;
	}
	
	@Override
	public synchronized final String getPinned() {
		return pinned;
	}
	
	@Override
	public synchronized final void updateHosts(List<String> newHosts) {
		final String[] nHosts = RandomUtils.toStringArray(newHosts);
		
		RandomUtils.shuffle(nHosts);
		
		for (int i = 0; i < nHosts.length; i ++) {
			final String nHost = nHosts[i];
			
			// Missing hosts go to the front, so rotation hands them out first; with the array [x,
			// y] and the list [a], the list becomes [y, x, a]. The contains check keeps duplicates
			// out.
			if (!urls.contains(nHost)) {
				urls.add(0, nHost);
			}
		}
		
		for (final ListIterator<String> iter = urls.listIterator(); iter.hasNext();) {
			final String nHost = iter.next();
			
			// Drops hosts absent from the new set; a dropped pinned host stays in pinned, but
			// next() then ignores it and rotates.
			if (!newHosts.contains(nHost)) {
				iter.remove();
			}
		}
	}
}
