/*
 * Each click passes the bound client to the static toggle method, so one button serves both start
 * and stop.
 */
package com.dranotor.omegleclientcommon;

import android.view.View;

/**
 * Starts or stops the client's chat.
 */
final class StartStopClickListener implements View.OnClickListener {
	private final AbstractOmegleSingleClient client;

	StartStopClickListener(AbstractOmegleSingleClient omegleClient) {
		this.client = omegleClient;
	}

	@Override
	public final void onClick(View v) {
		AbstractOmegleSingleClient.toggleStartStop(client);
	}
}
