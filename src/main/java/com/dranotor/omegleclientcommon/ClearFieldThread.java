package com.dranotor.omegleclientcommon;

final class ClearFieldThread extends Thread {
	private final AbstractOmegleSingleClient client;
	private final boolean force;

	ClearFieldThread(AbstractOmegleSingleClient client, boolean b) {
		this.client = client;
		this.force = b;
	}

	@Override
	public final void run() {
		// Stops the chat client on this thread, then clears the client's reference to it.
		AbstractOmegleSingleClient.stopChatClient(client.chatClient);
		client.chatClient = null;
	}

}
