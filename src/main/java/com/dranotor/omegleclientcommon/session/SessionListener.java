/*
 * Receives the events a SessionContext dispatches, one method per event kind; Session implements
 * it, installs itself as the context's listener and forwards most calls to an outer
 * SessionListener.
 */
package com.dranotor.omegleclientcommon.session;

import com.dranotor.omegleclientcommon.session.event.CaptchaEvent;
import com.dranotor.omegleclientcommon.session.event.CommonLikesEvent;
import com.dranotor.omegleclientcommon.session.event.DisconnectEvent;
import com.dranotor.omegleclientcommon.session.event.MessageEvent;
import com.dranotor.omegleclientcommon.session.event.ServersEvent;
import com.dranotor.omegleclientcommon.session.event.TextEvent;
import com.dranotor.omegleclientcommon.session.event.TypingEvent;
import com.dranotor.omegleclientcommon.session.event.UrlEvent;

public interface SessionListener {
	public void onGotMessage(MessageEvent evt);
	
	public void onAntinudeBanned(UrlEvent evt);
	public void onRecaptcha(CaptchaEvent evt);
	public void onServerMessage(TextEvent evt);
	public void onStatusInfo(ServersEvent evt);
	public void onTyping(TypingEvent evt, boolean should);
	/**
	 * Session handles onSearching and onStopping itself by updating its state, and does not
	 * forward them.
	 */
	public void onSearching();
	public void onStopping();
	/**
	 * Session stops itself when evt is a WaitingEvent, which EventParser creates for
	 * strangerDisconnected.
	 */
	public void onSessionEnd(DisconnectEvent evt);
	public void onCommonLikes(CommonLikesEvent evt);
	
	public void onUnknownEvent();
}
