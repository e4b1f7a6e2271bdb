package com.dranotor.omegleclientcommon;

import android.view.View;

/**
 * Forwards a click to the client's primary action.
 */
final class ActionClickListener implements View.OnClickListener {
	private final AbstractOmegleSingleClient client;

	ActionClickListener(AbstractOmegleSingleClient omegleClient) {
		this.client = omegleClient;
	}

	@Override
	public final void onClick(View v) {
		AbstractOmegleSingleClient.showShareLogsDialog(client);
	}
}
