/*
 * Simulates a tap on the client's send button through the poster, and ignores any error it raises.
 */
package com.dranotor.omegleclientcommon;

final class ClickRunnable implements Runnable {
	private final MainThreadPoster poster;

	ClickRunnable(MainThreadPoster m) {
		this.poster = m;
	}

	@Override
	public final void run() {
		try {
			poster.client.sendButton.performClick();
		} catch (final Throwable e) {
			// ignore
		}
	}

}
