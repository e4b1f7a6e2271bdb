/*
 * Loads a banner into the client's ad controller; the thread it runs on is chosen by whoever posts
 * it.
 */
package com.dranotor.omegleclientcommon;

import com.dranotor.omegleclientcommon.ui.AdHelper;

final class BannerLoadRunnable implements Runnable {
	private final AbstractOmegleSingleClient client;

	BannerLoadRunnable(AbstractOmegleSingleClient omegleClient) {
		this.client = omegleClient;
	}

	@Override
	public final void run() {
		AdHelper.loadBanner(this.client.adController);
	}
	
}
