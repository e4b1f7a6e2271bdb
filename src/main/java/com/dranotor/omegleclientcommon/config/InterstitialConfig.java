/*
 * Reads interstitial ad settings from Tag Manager: a disabled flag with its reason and three
 * minimum waits in minutes. fromConfig collects the values, the constructor clamps the waits, and
 * getCacheKey condenses the waits into one string.
 */
package com.dranotor.omegleclientcommon.config;

import com.google.android.gms.tagmanager.Container;

public final class InterstitialConfig extends ConfigBase {

	public static InterstitialConfig fromConfig(final Container tmContainer) {
		// Any thrown error, such as a null Long being unboxed, makes fromConfig return null.
		try {
			if(tmContainer == null) return null;
			final boolean disabled = getBoolean(tmContainer, "adsInterstDisabled");
			final String disableReason = tmContainer.getString("adsInterstDisableReason");
			final Long minMinutesSinceLastShow = tmContainer.getLong("adsInterstNbMinMinutesSinceLastShow");
			final Long minMinutesSinceAppStart = tmContainer.getLong("adsInterstNbMinMinutesSinceAppStart");
			final Long minMinutesSinceAppInstall = tmContainer.getLong("adsInterstNbMinMinutesSinceAppInstall");
			return new InterstitialConfig(disabled, disableReason, minMinutesSinceLastShow, minMinutesSinceAppStart, minMinutesSinceAppInstall);
		} catch(final Throwable t) { return null; }
	}
			
	protected final boolean disabled;
	protected final String disableReason;
	protected final long minMinutesSinceLastShow;
	protected final long minMinutesSinceAppStart;
	protected final long minMinutesSinceAppInstall;
	
	public InterstitialConfig(final boolean disabled, final String disableReason, long minMinutesSinceLastShow, long minMinutesSinceAppStart, long minMinutesSinceAppInstall) {
		this.disabled = disabled;
		this.disableReason = disableReason;
		// Negative waits are clamped to 0, so -5 is stored as 0.
		this.minMinutesSinceLastShow = minMinutesSinceLastShow < 0 ? 0 : minMinutesSinceLastShow;
		this.minMinutesSinceAppStart = minMinutesSinceAppStart < 0 ? 0 : minMinutesSinceAppStart;
		this.minMinutesSinceAppInstall = minMinutesSinceAppInstall < 0 ? 0 : minMinutesSinceAppInstall;
	}
	
	/**
	 * Joins the waits in the order install, app start, last show: 60, 5 and 10 give
	 * chatCreate-60-5-10. The flag and the reason are not part of the key.
	 */
	public final String getCacheKey() {
		return "chatCreate-" + minMinutesSinceAppInstall + "-" + minMinutesSinceAppStart + "-" + minMinutesSinceLastShow;
	}
	
	public final String toString() { return super.toString(); }
	
	public final boolean isDisabled() { return disabled; }
	public final long getMinMinutesSinceLastShow() { return minMinutesSinceLastShow; }
	public final long getMinMinutesSinceAppStart() { return minMinutesSinceAppStart; }
	public final long getMinMinutesSinceAppInstall() { return minMinutesSinceAppInstall; }
	public final String getDisableReason() { return disableReason; }
	
}
