package com.dranotor.omegleclientcommon;

import com.dranotor.omegleclientcommon.ui.ChatMessage;
import com.dranotor.omegleclientcommon.ui.MessageInsertTask;

/**
 * Posts the address of an uploaded chat log to the chat log. Runs on the UI thread.
 */
final class ShowUploadLinkRunnable implements Runnable {
	private final ChatLogSaveThread thread;
	private final String url;

	ShowUploadLinkRunnable(ChatLogSaveThread thread, String url) {
		this.thread = thread;
		this.url = url;
	}

	@Override
	public final void run() {
		new MessageInsertTask(new ChatMessage(MessageInsertTask.MessageType.STATUS_UPDATE_CONNECTING, url),
				thread.client.chatLogHolder).run();
	}
}
