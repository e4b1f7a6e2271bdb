/*
 * On each click, whatever view was clicked, this passes the bound client to the static method that
 * opens its share-logs dialog.
 */
package com.dranotor.omegleclientcommon;

import android.view.View;

/**
 * Opens the share-logs dialog of the client.
 */
final class ShareLogsClickListener implements View.OnClickListener {
	private final AbstractOmegleSingleClient client;

	ShareLogsClickListener(AbstractOmegleSingleClient omegleClient) {
		this.client = omegleClient;
	}

	@Override
	public final void onClick(View v) {
		AbstractOmegleSingleClient.showShareLogsDialog(client);
	}
}
