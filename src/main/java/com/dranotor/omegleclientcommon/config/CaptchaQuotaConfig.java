/*
 * Reads a CAPTCHA hit limit, a delay and an advice text from three Tag Manager keys into a config
 * with final fields.
 */
package com.dranotor.omegleclientcommon.config;

import com.google.android.gms.tagmanager.Container;

/**
 * Holds the customizable CAPTCHA threshold value
 */
public final class CaptchaQuotaConfig extends ConfigBase {
	
	public static CaptchaQuotaConfig fromConfig(final Container tmContainer) {
		// Any failure, including a null Long being unboxed into the long constructor parameters,
		// gives null instead of a partly filled config.
		try {
			if(tmContainer == null) return null;
			final Long maxHits = tmContainer.getLong("valCol_captchaQuotas_maxHits");
			final Long delaySeconds = tmContainer.getLong("valCol_captchaQuotas_delaySeconds");
			final String adviceMessage = tmContainer.getString("valCol_captchaQuotas_adviceMessage");
			return new CaptchaQuotaConfig(maxHits, delaySeconds, adviceMessage);
		} catch(final Throwable t) { return null; }		
	}

	/**
	 * Both numbers are kept exactly as read; no range check applies.
	 */
	protected final long maxHits, delaySeconds;
	protected final String adviceMessage;
	
	private CaptchaQuotaConfig(long maxHits, long delaySeconds, String adviceMessage) {
		this.maxHits = maxHits;
		this.delaySeconds = delaySeconds;
		this.adviceMessage = adviceMessage; 
	}
	
	public final String toString() { return super.toString(); }

	public final long getMaxHits() { return maxHits; }
	public final long getDelaySeconds() { return delaySeconds; }
	public final String getAdviceMessage() { return adviceMessage; }
}
