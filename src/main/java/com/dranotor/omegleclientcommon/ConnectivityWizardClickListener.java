/*
 * Forwards each click, whatever view it came from, to the bound client, which then starts its
 * connectivity wizard.
 */
package com.dranotor.omegleclientcommon;

import android.view.View;

/**
 * Click handler that starts the client's connectivity wizard.
 */
final class ConnectivityWizardClickListener implements View.OnClickListener {
	private final AbstractOmegleSingleClient client;

	ConnectivityWizardClickListener(AbstractOmegleSingleClient omegleClient) {
		this.client = omegleClient;
	}

	@Override
	public final void onClick(View v) {
		client.startConnectivityWizard();
	}
}
