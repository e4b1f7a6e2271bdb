package com.dranotor.omegleclientcommon.session;

import com.dranotor.omegleclientcommon.c.api.ChatApi;

/**
 * Sends the server-side stop on its own thread, so Session.stop() does not wait on the network.
 */
final class SessionCloser extends Thread {
	final Session session;
	final String sessionId;
	final ChatApi http;
	
	SessionCloser(Session session, String sessionId) {
		super();
		
		this.session = session;
		this.sessionId = sessionId;
		this.http = session.http;
	}

	@Override
	public final void run() {
		// The client is taken over at construction, as Session.stop() lets go of it right after
		// starting this thread.
		if (http != null) {
			http.stop(sessionId);
			http.shutdown();
		}
	}
}
