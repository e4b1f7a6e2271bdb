package com.dranotor.omegleclientcommon;

import com.dranotor.omegleclientcommon.util.tasks.base.RunnableTask;

/**
 * Presses the start button for the user. The delayed thread runs it first; it then moves itself
 * to the UI thread, where the click happens.
 */
final class AutoConnectTask extends RunnableTask {
	final AbstractOmegleSingleClient client;
	private boolean onUiThread;

	AutoConnectTask(final AbstractOmegleSingleClient client) {
		this.client = client;
	}

	@Override
	public final void run() {
		if (!onUiThread) {
			onUiThread = true;
			client.runOnUiThread(this);
		} else {
			client.startStopButton.performClick();
		}
	}
}
