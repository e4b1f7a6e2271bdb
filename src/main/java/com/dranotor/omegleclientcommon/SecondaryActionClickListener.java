package com.dranotor.omegleclientcommon;

import android.view.View;

/**
 * Forwards a click to the client's secondary action handler.
 */
final class SecondaryActionClickListener implements View.OnClickListener {
	private final AbstractOmegleSingleClient client;

	SecondaryActionClickListener(AbstractOmegleSingleClient omegleClient) {
		this.client = omegleClient;
	}

	@Override
	public final void onClick(View v) {
		AbstractOmegleSingleClient.toggleStartStop(client);
	}
}
