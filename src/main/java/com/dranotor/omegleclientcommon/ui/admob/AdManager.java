package com.dranotor.omegleclientcommon.ui.admob;

import com.dranotor.omegleclientcommon.config.AdRulesTable;
import com.dranotor.omegleclientcommon.state.ConfigStore;
import com.dranotor.omegleclientcommon.logging.DebugLog;
import com.dranotor.omegleclientcommon.ui.AdHelper;

import java.util.Map;
import java.util.Set;

/** Selects the AdMob banner layout and ad unit, and removes or resizes the unused ad layouts and padders. */
public abstract class AdManager {
	
	/**
	 * Fallback settings that selectAd uses when no stored rule yields a layout.
	 */
	public final static class AdConfig {
		final String name;
		final String unitId;
		final int minSize;
		final int maxSize;
		
		public AdConfig(String name, String unitId, int minSize, int maxSize) {
			this.name = name;
			this.unitId = unitId;
			this.minSize = minSize;
			this.maxSize = maxSize;
		}
	}

	/** A selected ad rule with its layout resource id and the two padder ids from the host. */
	public final static class AdSelection {
		private final AdRulesTable.Rule entry;
		private final int resId; private final int width; private final int height;
		
		AdSelection(AdRulesTable.Rule entry, int resId, int width, int height) {
			this.entry = entry;
			this.resId = resId;
			this.width = width;
			this.height = height;
		}
		
		/**
		 * Fallback selection built from the host's default layout. getSizes(keyword) must return
		 * at least two entries, because selectAd does not catch the index error.
		 */
		private AdSelection(AdLayoutHost host, String keyword, AdRulesTable.Rule entry) {
			this.entry = entry;
			this.resId = host.getDefaultResource();
			final Integer[] defaultSizes = host.getSizes(keyword);
			this.width = defaultSizes[0];
			this.height = defaultSizes[1];
		}
		
		@Override
		public final String toString() {
			return super.toString();
		}

		public final AdRulesTable.Rule getEntry() { return entry; }
		public final int getWidth() { return width; }
		public final int getHeight() { return height; }
		public final int getResId() { return resId; }
	}
	
	/** Selects an ad for the keyword (falling back to the default config) and stores its container id and ad unit id in the banner config. */
	public static AdSelection selectAd(final AdHelper.BannerConfig banner, 
			final AdLayoutHost adLayoutHost, final String keyword, final AdConfig defaultConfig) {
		// Null when ads are disabled, no valid rule matches, the label has no layout, or the
		// lookup threw.
		AdSelection selected = findCachedAd(banner, adLayoutHost, keyword);
		//Not found, fill in one with the specified size mapping...
		if (selected == null) {
			AdRulesTable.Rule sourceRule = new AdRulesTable.Rule(keyword, defaultConfig.name, defaultConfig.unitId,
					defaultConfig.minSize, defaultConfig.maxSize, -1L, -1L);
			selected = new AdSelection(adLayoutHost, defaultConfig.name, sourceRule);
		}
		
		//the rule's padder sizes must lie within -1..200 and all ids must be positive
		final boolean isValidAd;
		if (selected == null) {
			isValidAd = false;
		} else {
			final AdRulesTable.Rule rule = selected.getEntry();
			isValidAd = isValidEntry(rule)
					&& rule.getThreshold() >= -1L && rule.getCount() >= -1L
					&& rule.getThreshold() <= 200L && rule.getCount() <= 200L
					&& selected.resId > 0 && selected.width > 0 && selected.height > 0;
		}
		// Any selection that fails the checks is dropped, even the fallback one, and null is
		// returned.
		if (!isValidAd) {
			selected = null;
		}
		
		if (selected != null) {
			// The banner always receives a container id and a unit id. On failure these are the
			// host default layout and the fixed unit id below.
			banner.containerId = selected.getResId();
			banner.adUnitId = selected.getEntry().getDetail();
		} else {
			banner.containerId = adLayoutHost.getDefaultResource();
			banner.adUnitId = "ca-app-pub-0000000000000000/0000000000";
		}
		return selected;
	}
	
	/** Looks up the keyword in the stored ad rules; null if ads are disabled, no rule matches or no layout exists for it. */
	private static AdSelection findCachedAd(final AdHelper.BannerConfig banner, final AdLayoutHost adLayoutHost, final String keyword) {
		AdSelection pair;
		try {
			AdRulesTable adrules = null;
			// With ads disabled the stored rules are never read, so the fallback config is always
			// used.
			if (banner.enabled) {
				if (ConfigStore.getInstance() != null) {
					adrules = ConfigStore.getInstance().getAdRules();
				}
			}
			
			if (adrules != null) {
				AdRulesTable.Rule entry = adrules.getRule(keyword);
				boolean validackage = isValidEntry(entry);
				if (!validackage) {
					pair = null;
				} else {
					final String label = entry.getLabel();
					final Integer id = adLayoutHost.getResourceId(label);
					// A non-positive id counts as a missing layout.
					if (id == null || (id.intValue()) <= 0) {
						pair = null;
					} else {
						final Integer[] sizes = adLayoutHost.getSizes(label);
						// A sizes array shorter than two throws here. The catch below turns that
						// into null.
						pair = new AdSelection(entry, id, sizes[0], sizes[1]);
					}
				}
			} else {
				pair = null;
			}
		} catch (Throwable ok) {
			pair = null;
		}
		return pair;
	}
	
	/** Checks that the rule has a label and a non-empty detail. */
	private static boolean isValidEntry(final AdRulesTable.Rule entry) {
		// An empty label string still passes. A null or empty detail fails.
		return entry != null && entry.getLabel() != null && entry.getDetail() != null && entry.getDetail().length() > 0;
	}
	
	/**
	 * Remove all layouts besides the designated resourceToKeep.
	 * It is *ok* if resourceToKeep is not found. */
	public static void removeUnusedLayouts(final AdLayoutHost adLayoutHost, final int resourceToKeep) {
		// A throw from any host call ends the whole pass quietly, so later layouts stay in place.
		try {
			final Set<Map.Entry<String, Integer>> entries = adLayoutHost.getResourceEntries();
			for (Map.Entry<String, Integer> entry : entries) {
				final Integer id = entry.getValue();
				// id is unboxed and compared as an int, so equal values match even when they are
				// different Integer objects.
				final boolean valid = id != null && id != resourceToKeep;
				if (valid) {
					new StringBuilder("aiAdmobRemoveAdsUnusedLayout(resourceToKeep=").append(resourceToKeep).append(")");
					adLayoutHost.removeResource(id);
				}
			}
		} catch (Throwable ok) {
		}
	}
	
	/** 
	 * Resizes or hides the low/high padders of the kept ad's label and
	 * removes the low, high and (if present) third padder of every other label. */
	public static void applyPadders(final AdLayoutHost adLayoutHost, final AdSelection kept) {
		// A null selection does nothing, so no padders are removed at all.
		if (kept != null) {
			try {
				final String keep_lbl = kept.getEntry().getLabel();
				final Set<Map.Entry<String, Integer[]>> entries = adLayoutHost.getSizeEntries();
				for (Map.Entry<String, Integer[]> entry : entries) {
					final Integer[] ids = entry.getValue();
					// Entries with null or fewer than two ids are skipped, including the kept
					// label's entry.
					final boolean valid = ids != null && ids.length >= 2;
					if (valid) {
						final Integer low = ids[0];
						final Integer high = ids[1];
						final Integer fat = ids.length > 2 ? ids[2] : null;
						final String lbl = entry.getKey();
						
						// compareTo == 0 is an exact, case-sensitive match.
						if (keep_lbl != null && lbl != null && keep_lbl.compareTo(lbl) == 0) {
							// The padder that gets resized or removed is the selection's width
							// value. low is only compared against it.
							int wresid = kept.getWidth();
							// Threshold sizes the low padder and count sizes the high one. A value
							// of 0 or -1 removes that padder.
							long wids = kept.getEntry().getThreshold();
							new StringBuilder().append("padders resize/hide (target position reached) ").append("low");
							resizePadder(adLayoutHost, low, wresid, wids);
							int hresid = kept.getHeight();
							long hids = kept.getEntry().getCount();
							new StringBuilder().append("padders resize/hide (target position reached) ").append("high");
							resizePadder(adLayoutHost, high, hresid, hids);
						} else {
							new StringBuilder("padders resize/hide (not target pos (is '").append(lbl).
							  append("', expected '").append(keep_lbl).append("')");
							// The third padder is removed only for labels other than the kept one.
							// The kept label's third padder stays.
							adLayoutHost.removeResource(low);
							adLayoutHost.removeResource(high);
							if (fat != null) {
								adLayoutHost.removeResource(fat);
							}
						}
					}
				}
			} catch (Throwable ok) {
			}
		}
	}
	
	/** Removes the padder when the size is not positive, otherwise resizes it; reports a padder id that differs from the expected one. */
	private static void resizePadder(final AdLayoutHost adLayoutHost, final Integer low, final int wresid, final long wids) {
		// Example: a size of 0 or -1 removes the padder, and a size of 48 resizes it to 48.
		if (wids <= 0) {
			adLayoutHost.removeResource(wresid); 
		} else {
			adLayoutHost.resizeResource(wresid, (int)wids);
		}
		// low is unboxed for this comparison, so a null low throws here. applyPadders catches
		// that.
		if (wresid != low) {
			new StringBuilder("Invalid padder RID. ").append(wresid).append(" / ").append(low);
			DebugLog.release();
		}
	}
}
