/*
 * Holds the shared state of a chat log view: the message list, the adapter that renders it and the
 * Handler that receives delayed messages. MessageInsertTask reads all three through these
 * accessors.
 */
package com.dranotor.omegleclientcommon.ui;

import android.os.Handler;

import com.dranotor.omegleclientcommon.ui.themes.ChatLogBaseAdapter;

import java.util.ArrayList;

public final class ChatViewState {
	private ArrayList<ChatMessage> messages;
	private ChatLogBaseAdapter adapter;
	private Handler handler;
	
	public final ArrayList<ChatMessage> getMessages() { return messages; }
	public final void setMessages(ArrayList<ChatMessage> m) { this.messages = m; }
	public final ChatLogBaseAdapter getAdapter() { return adapter; }
	public final void setAdapter(ChatLogBaseAdapter a) { this.adapter = a; }
	public final Handler getHandler() { return handler; }
	public final void setHandler(Handler h) { this.handler = h; }
}
