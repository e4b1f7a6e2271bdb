/*
 * Send button handler that delegates to the client's sendTypedMessage.
 */
package com.dranotor.omegleclientcommon;

import android.view.View;

final class SendClickListener implements View.OnClickListener {
	private final AbstractOmegleSingleClient client;

	SendClickListener(AbstractOmegleSingleClient omegleClient) {
		this.client = omegleClient;
	}

	@Override
	public final void onClick(View v) {
		client.sendTypedMessage();
	}
}
