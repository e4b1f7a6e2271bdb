/*
 * Timer task scheduled every two minutes by the web chat activity; it only posts AdRefreshRunnable
 * to the activity's UI thread.
 */
package com.dranotor.omegleclientcommon;

import java.util.TimerTask;

final class AdRefreshTask extends TimerTask {
	final AbstractWebChatActivity activity;

	AdRefreshTask(AbstractWebChatActivity abstractWebChatActivity) {
		this.activity = abstractWebChatActivity;
	}

	@Override
	public final void run() {
		try {
			activity.runOnUiThread(new AdRefreshRunnable(this));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
