package com.dranotor.omegleclientcommon;

import android.view.View;

/**
 * Click handler that starts the client's connectivity wizard.
 */
final class TouchActionClickListener implements View.OnClickListener {
	private final AbstractOmegleSingleClient client;

	TouchActionClickListener(AbstractOmegleSingleClient omegleClient) {
		this.client = omegleClient;
	}

	@Override
	public final void onClick(View v) {
		client.startConnectivityWizard();
	}
}
