/*
 * Screens and conversation events reported to analytics. Each constant carries the string that
 * Analytics.sendAppView appends to a screen-name prefix.
 */
package com.dranotor.omegleclientcommon.analytics;

public enum AnalyticsEvent {

	ConversationStartNat("convStartNat"),
	
	ConversationStartWC("convStartWC"),
	
	ConversationShareNat("convShareNat"),
	
	ConnectOmegleErrorNat("connectOmegleErrorNat"),
	
	CaptchaRequiredAppNat("captchaRequiredAppNat"),
	
	CaptchaRequiredOmegle("captchaRequiredOmegleNat"),
	
	viewNativeChat("viewNativeChat"),
	
	viewNativeChatInterests("viewNativeChatInterests"),
	
	viewWebChat("viewWebchat"),
	
	viewThemePrefsNat("viewThemePrefsNat"),
	
	viewAboutApp("viewAboutApp")
	;
	
	final String eventName;
	
	AnalyticsEvent(final String eventName) {
		this.eventName = eventName;
	}
}
