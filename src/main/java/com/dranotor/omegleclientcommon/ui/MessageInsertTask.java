/*
 * Appends one ChatMessage to a ChatViewState's list, refreshes its adapter, queues three delayed
 * what-10 messages on its Handler and then runs an optional callback.
 */
package com.dranotor.omegleclientcommon.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

public final class MessageInsertTask implements Runnable {

	protected ChatMessage message;
	protected ChatViewState state;
	protected Runnable callback;
	
	public MessageInsertTask(final ChatMessage message, final ChatViewState state) {
		this(message, state, null);
	}
	
	public MessageInsertTask(final ChatMessage message, final ChatViewState state, final Runnable callback) {
		this.callback = callback;
		this.message = message;
		this.state = state;
	}
	
	/** Sends a tick message (what = 10) to the handler after the given delay. */
	public static void scheduleTick(Handler handler, long anim_delay) {
		// A fresh Message is needed each time because a Message cannot be queued twice; each call
		// adds another pending message rather than replacing earlier ones.
		Message m = new Message();
		m.what = 10;
		handler.sendMessageDelayed(m, anim_delay);
	}

	@Override
	public final void run() {
		//a message from the stranger replaces any "is typing" placeholders
		if (message != null && message.getFrom() == MessageType.STRANGER) {
			// Iterator.remove is used because removing from the list inside a for-each loop would
			// throw ConcurrentModificationException.
			Iterator<ChatMessage> it = state.getMessages().iterator();
			while (it.hasNext()) {
				final ChatMessage m = it.next();
				if (m.getFrom() == MessageType.STRANGER_STATUS_ISTYPING) {
					it.remove();
				}
			}
		}
		
		final ArrayList<ChatMessage> messages = state.getMessages();
		messages.add(message);
		state.getAdapter().notifyDataSetChanged();
		//schedule ticks after 10, 200 and 1000 ms
		final Handler handler = state.getHandler();
		// Each delay queues its own message, so the handler receives what 10 three times.
		MessageInsertTask.scheduleTick(handler, 10);
		MessageInsertTask.scheduleTick(handler, 200);
		MessageInsertTask.scheduleTick(handler, 1000);
		
		// The callback runs last, after the list and adapter are already updated.
		if (callback != null) {
			callback.run();
		}
	}

	public enum MessageType { 
		STRANGER,
		USER, 
		STRANGER_STATUS_ISTYPING,
		STATUS_UPDATE_DISCONNECTED,
		STATUS_UPDATE_CONNECTING,
		STATUS_UPDATE_ADVERTISE,
		STATUS_UPDATE_BLUE,
		SERVICE_MSG_APPEXPIRED,
		CHATLOG_BACKGROUND_COLOR
	}
	
	/** the NICK display mode */
	public enum NickDisplayMode {
		NONE,
		NICKNAME,
		BODY
	}
}
