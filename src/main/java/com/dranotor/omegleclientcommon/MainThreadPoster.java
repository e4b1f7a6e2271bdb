/*
 * Runs as a task and posts a ClickRunnable built around itself onto the client's UI thread, so
 * that runnable's work happens on the main thread.
 */
package com.dranotor.omegleclientcommon;

import com.dranotor.omegleclientcommon.util.tasks.base.RunnableTask;

final class MainThreadPoster extends RunnableTask {
	final AbstractOmegleSingleClient client;

	MainThreadPoster(final AbstractOmegleSingleClient client) {
		this.client = client;
	}

	@Override
	public final void run() {
		client.runOnUiThread(new ClickRunnable(this));
	}

}
