package com.dranotor.omegleclientcommon.session;

/**
 * Sends the server-side stop on its own thread, so Session.stop() does not wait on the network.
 */
final class SessionCloser extends Thread {
	final Session session;
	final String sessionId;
	
	SessionCloser(Session session, String sessionId) {
		super();
		
		this.session = session;
		this.sessionId = sessionId;
	}

	@Override
	public final void run() {
		// Session.stop() nulls http right after starting this thread, so it may already be null
		// here.
		if (session.http != null) {
			session.http.stop(sessionId);
		}
	}
}
