/*
 * Builds a by-name lookup of ad rules from Tag Manager container strings that hold JSON arrays of
 * rows. fromConfig picks the source: the untimed adscfgRulesList when it yields rows, otherwise
 * the timed adscfgRulesTableNat and adscfgRulesTableWC tables together. Each row becomes a Rule
 * appended to a per-name list. getRule chooses among same-name rules by testing ClientInfo's
 * shared deviceBucket against each window. Malformed rows and unreadable container values are
 * dropped without failing the table.
 */
package com.dranotor.omegleclientcommon.config;

import com.dranotor.omegleclientcommon.state.ClientInfo;
import com.google.android.gms.tagmanager.Container;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class AdRulesTable extends ConfigBase {

	protected static final String TAG = AdRulesTable.class.getSimpleName();
	
	/**
	 * Threshold and count hold -1 when the row omits them, and both window bounds hold -1 for rows
	 * read without times.
	 */
	public static final class Rule {
		final String key;
		final String label;
		final String detail;
		final long threshold, count;
		final long startTime, endTime;  //time span in which the rule applies
		
		public Rule(String key, String label, String detail, long threshold, long count, long startTime, long endTime) {
			this.key = key;
			this.label = label;
			this.detail = detail;
			this.threshold = threshold;
			this.count = count;
			this.startTime = startTime;
			this.endTime = endTime;
		}
		
		public final String getLabel() { return label; }
		public final String getDetail() { return detail; }
		public final long getThreshold() { return threshold; }
		public final long getCount() { return count; }
		
		public final String toString() { return super.toString(); }
	}
	
	/**
	 * Each list keeps rows in the order they were added and is filled only during construction.
	 */
	protected final Map<String, List<Rule>> rulesByName;
	
	/**
	 * One rule under a name is returned whatever the time. With several, the first whose window
	 * holds deviceBucket wins. A window includes startTime and excludes endTime. Returns null when
	 * nothing matches.
	 */
	public final Rule getRule(final String key) {
		final List<Rule> matchingRules = rulesByName.get(key);
		if(matchingRules == null) return null;
		else if(matchingRules.size() == 1) return matchingRules.get(0);
		else if(matchingRules.size() > 1) { //time is important
			// Stays -1 until the bucket is computed.
			final long time = ClientInfo.getInstance().deviceBucket;
			for(Rule rule : matchingRules) {
				// Entries are stored under their own name, so in practice this only skips null
				// entries.
				if(rule == null || rule.key == null || rule.key.compareTo(key) != 0) continue;
				// Example: with deviceBucket 42 and windows [0,50) then [50,100), the first rule
				// wins, while 100 matches neither and gives null. Untimed rows keep both bounds at
				// -1, so they never pass this test.
				if(time >= rule.startTime && time < rule.endTime) return rule;
			}
		}
		return null;
	}
	
	public static AdRulesTable fromConfig(final Container tmContainer) {
		if(tmContainer == null) return null;
		List<JSONArray> adscfgRulesList = readJsonArrays(tmContainer, "adscfgRulesList");
		// The timed tables are read only when the untimed list yields no rows.
		if(adscfgRulesList != null && adscfgRulesList.size() > 0)
			return new AdRulesTable(adscfgRulesList);
		adscfgRulesList = readJsonArrays(tmContainer, "adscfgRulesTableNat");
		List<JSONArray> adscfgRulesTableWc = readJsonArrays(tmContainer, "adscfgRulesTableWC");			
		// One timed table is enough; the other may be null.
		if(adscfgRulesList != null || adscfgRulesTableWc != null)
			return new AdRulesTable(adscfgRulesList, adscfgRulesTableWc);
		return null;
	}
	
	private AdRulesTable(final List<JSONArray> tmJsonList) {
		rulesByName = new HashMap<String, List<Rule>>();
		addRules(tmJsonList);
	}
	
	/**
	 * Both tables are parsed with leading times, and adscfgRulesTableNat rows go in first, so they
	 * win ties in getRule.
	 */
	private AdRulesTable(final List<JSONArray> adscfgRulesTableNat, final List<JSONArray> adscfgRulesTableWc) {
		rulesByName = new HashMap<String, List<Rule>>();
		if(adscfgRulesTableNat != null) 
			for (JSONArray a : adscfgRulesTableNat) { 
				addRule(a, true); 
			}
		if(adscfgRulesTableWc != null) 
			for (JSONArray a : adscfgRulesTableWc) { 
				addRule(a, true); 
			}
	}
	
	private void addRules(final List<JSONArray> tmJsonList) {
		for(JSONArray a : tmJsonList) {
			addRule(a, false);
		}
	}

	// row layout: [startTime, endTime,] name, label, detail[, threshold[, count]]
	private void addRule(final JSONArray json, boolean hasTimes) {
		if(json == null) return;
		long startTime = -1, endTime = -1;
		final long deltaT = -1;
		// A JSONException, such as a missing required column, drops only this row.
		try {
			int iJson = 0;
			if(hasTimes) {
				startTime = json.getLong(0);
				endTime = json.getLong(1);
				iJson = 2;
			}
			final String name = json.getString(iJson + 0);
			final String label = json.getString(iJson + 1);
			final String title = json.getString(iJson + 2);
			// Names must be 1 to 20 characters; other rows are skipped silently.
			if(name == null || name.length() == 0 || name.length() > 20) return;
			// Example: the timed row [0, 50, "a", "b", "c", 3] has length 6, so threshold reads
			// index 5 as 3, while count would need index 6 and stays -1.
			final long threshold = json.length() > iJson + 3 ? json.getLong(iJson + 3) : deltaT;
			final long count = json.length() > iJson + 4 ? json.getInt(iJson + 4) : deltaT;
			final Rule rule = new Rule(name, label, title, threshold, count, startTime, endTime);
			List<Rule> matchingRules = rulesByName.get(name);
			if(matchingRules == null) {
				matchingRules = new ArrayList<Rule>();
				rulesByName.put(name, matchingRules);
			}
			matchingRules.add(rule);
		} catch(final JSONException e) {
			//ignore - malformed json
		}
	}
	
	/**
	 * Returns null when the string is absent or empty, when parsing adds no rows, or when anything
	 * throws.
	 */
	private static List<JSONArray> readJsonArrays(final Container tmContainer, final String key) {
		List<JSONArray> result;
		try {
			final String tmJson = tmContainer.getString(key);
			if(tmJson == null || tmJson.length() <= 0) return null;
			result = ConfigBase.parseArrayList(JSONArrayInstrumentation.init(tmJson));			
		} catch(final Throwable e) { result = null; }
		return result;
	}
	
	public String toString() { return super.toString(); }
}
