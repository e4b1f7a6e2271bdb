package com.dranotor.omegleclientcommon;

import com.dranotor.omegleclientcommon.ui.AdHelper;

/**
 * Runnable that loads a banner into the client's ad controller.
 */
final class UiCallRunnable implements Runnable {
	private final AbstractOmegleSingleClient client;

	UiCallRunnable(AbstractOmegleSingleClient omegleClient) {
		this.client = omegleClient;
	}

	@Override
	public final void run() {
		AdHelper.loadBanner(this.client.adController);
	}
	
}
