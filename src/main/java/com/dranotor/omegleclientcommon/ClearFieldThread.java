package com.dranotor.omegleclientcommon;

import com.dranotor.omegleclientcommon.session.Session;

final class ClearFieldThread extends Thread {
	private final AbstractOmegleSingleClient client;
	private final boolean force;

	ClearFieldThread(AbstractOmegleSingleClient client, boolean b) {
		this.client = client;
		this.force = b;
	}

	@Override
	public final void run() {
		// Stops the chat client on this thread, then clears the client's reference to it, unless
		// a session started meanwhile has taken its place.
		Session session = client.chatClient;
		AbstractOmegleSingleClient.stopChatClient(session);
		if (client.chatClient == session) client.chatClient = null;
	}

}
