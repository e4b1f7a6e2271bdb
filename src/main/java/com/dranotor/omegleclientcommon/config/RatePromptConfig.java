/*
 * Reads app-rating prompt settings, three counts and a flag, from Tag Manager into a config with
 * final fields. Any read failure makes fromConfig return null.
 */
package com.dranotor.omegleclientcommon.config;

import com.google.android.gms.tagmanager.Container;

public final class RatePromptConfig extends ConfigBase {
	
	public static RatePromptConfig fromConfig(final Container tmContainer) {
		try {
			if(tmContainer == null) return null;
			final Long nbLaunchesUntilPrompt = tmContainer.getLong("nbLaunchesUntilPrompt");
			final Long nbDaysUntilPrompt = tmContainer.getLong("nbDaysUntilPrompt");
			final Long nbDaysAfterRemindme = tmContainer.getLong("nbDaysAfterRemindme");
			final boolean rateAlways = getBoolean(tmContainer, "rateAlways");
			// The flag goes first in the constructor, unlike the order the values are read above.
			return new RatePromptConfig(rateAlways, nbLaunchesUntilPrompt, nbDaysUntilPrompt, nbDaysAfterRemindme);
		} catch(final Throwable t) { return null; }
	}
	
	protected final boolean rateAlways;
	protected final int launchesUntilPrompt, daysUntilPrompt, daysAfterRemindMe;
	
	private RatePromptConfig(final boolean rateAlways, final long nbLaunchesUntilPrompt, final long nbDaysUntilPrompt, final long nbDaysAfterRemindme) {
		this.rateAlways = rateAlways;
		// The narrowing casts keep only the low 32 bits: 4294967297 becomes 1 and 2147483648
		// becomes -2147483648.
		this.launchesUntilPrompt = (int) nbLaunchesUntilPrompt;
		this.daysUntilPrompt = (int) nbDaysUntilPrompt;
		this.daysAfterRemindMe = (int) nbDaysAfterRemindme;
	}
	
	public final String toString() { return super.toString(); }

	public final boolean isRateAlways() { return rateAlways; }
	public final int getLaunchesUntilPrompt() { return launchesUntilPrompt; }
	public final int getDaysUntilPrompt() { return daysUntilPrompt; }
	public final int getDaysAfterRemindMe() { return daysAfterRemindMe; }
}
