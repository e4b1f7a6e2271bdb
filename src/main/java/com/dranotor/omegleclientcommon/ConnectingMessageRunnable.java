package com.dranotor.omegleclientcommon;

import android.content.Context;

import com.dranotor.omegleclientcommon.ui.DialogUtils;
import com.dranotor.omegleclientcommon.ui.ControlState;
import com.dranotor.omegleclientlite.R;

/**
 * Shows Toast message to user and updates state setting
 */
final class ConnectingMessageRunnable implements Runnable {
	private final AbstractOmegleSingleClient client;

	ConnectingMessageRunnable(AbstractOmegleSingleClient omegleClient) {
		this.client = omegleClient;
	}

	@Override
	public final void run() {
		final Context cp = client.getApplicationContext();
		DialogUtils.showToast(cp, client.getString(R.string.main_info_connectingyoumsg));
		// The toast is shown with the application context, and the state is switched to WAITING
		// after it is requested.
		AbstractOmegleSingleClient.applyControlState(client, ControlState.WAITING);
	}
}
