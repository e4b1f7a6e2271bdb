/*
 * Background thread that opens a chat session. It marks the chat active and schedules the
 * update-message check for when tag manager is ready. It points the API at the chosen server over
 * https and calls drop on the client. The chat URL comes from the language preference override,
 * and the interests come from the launch config, or null without one. If the connection fails, it
 * aborts the session with a timeout message and reports two analytics events.
 */
package com.dranotor.omegleclientcommon;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dranotor.omegleclient.AppController;
import com.dranotor.omegleclientcommon.c.api.OmegleApi;
import com.dranotor.omegleclientcommon.logging.DebugLog;
import com.dranotor.omegleclientcommon.analytics.Analytics;
import com.dranotor.omegleclientcommon.analytics.AnalyticsEvent;
import com.dranotor.omegleclientcommon.util.prefs.LanguagePrefs;
import com.dranotor.omegleclientcommon.tagmanager.TagManagerHelper;
import com.dranotor.omegleclientlite.R;

final class OmegleSessionThread extends Thread {
	final AbstractOmegleSingleClient client;
	final boolean validate;

	OmegleSessionThread(AbstractOmegleSingleClient omegleClient, String name) {
		super(name);
		this.client=omegleClient;
		// This constructor always sets validate to true, so run always attempts the connect.
		this.validate=true;
	}

	@Override
	public final void run() {
		AppController.getInstance().markChatActive();
		final String chatLanguage;
		TagManagerHelper.runWhenReady(new UpdateCheckCallback(this));

		OmegleApi.setBaseUrl("https://"+client.serverInfo.getHost());

		DebugLog.debug("AbsOmSingleCli", "Dbg Gateway: " + OmegleApi.getBaseUrl());
		// drop is called before the new connection is made.
		client.drop();
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(client.getApplicationContext());
		chatLanguage = LanguagePrefs.getChatLanguage(prefs);

		final String chatUrl = AbstractOmegleSingleClient.applyLanguageOverride(client, chatLanguage);

		final String[] filters;
		if (client.launchConfig != null) {
			filters = client.launchConfig.interests;
		} else {
			filters = null;
		}
		if (validate) {
			// client.chatClient must be set before this thread starts; connect blocks this thread
			// until it reports whether the session is valid.
			final boolean isSessionValid = client.chatClient.connect(chatUrl, filters);
			if (!isSessionValid) {
				AbstractOmegleSingleClient.abortSession(client, client.getString(R.string.main_error_business_alltickstimedout));
				client.trackEvent(AnalyticsEvent.ConnectOmegleErrorNat, client.analyticsParams());
				Analytics.sendEvent("aiEvent", "omErrorSessionStepStart", client.serverInfo != null ? client.serverInfo.getStrategyName() : "", client.analyticsParams());
			}
		}

	}
	
}
