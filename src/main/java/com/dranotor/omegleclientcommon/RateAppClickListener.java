/*
 * Passes the app's package name to UrlLauncher, which opens it from the client's host activity.
 */
package com.dranotor.omegleclientcommon;

import android.view.View;

import com.dranotor.omegleclientcommon.util.web.UrlLauncher;

final class RateAppClickListener implements View.OnClickListener {
	private final AbstractOmegleSingleClient client;

	RateAppClickListener(AbstractOmegleSingleClient omegleClient) {
		this.client = omegleClient;
	}

	@Override
	public final void onClick(View v) {
		UrlLauncher.openUrl(client.getHostActivity(), "com.dranotor.omegleclientlite");
	}
}
