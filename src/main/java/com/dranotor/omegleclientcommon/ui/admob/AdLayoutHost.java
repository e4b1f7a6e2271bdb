package com.dranotor.omegleclientcommon.ui.admob;

import java.util.Map;
import java.util.Set;

/**Interface to host activities for managing the ADMOB ads layout */
public interface AdLayoutHost {
	
	/**
	 * Returns null when no layout exists for the key. AdManager treats null or non-positive ids as
	 * absent.
	 */
	Integer getResourceId(String key);
	void removeResource(Integer r);
	void resizeResource(Integer r, int resize);
	/**
	 * AdManager reads elements [0] and [1], so this array needs at least two entries.
	 */
	Integer[] getSizes(String widthKey);
	int getDefaultResource();
	
	Set<Map.Entry<String,Integer>> getResourceEntries();
	Set<Map.Entry<String,Integer[]>> getSizeEntries();
}
