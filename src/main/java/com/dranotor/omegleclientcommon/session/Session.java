/*
 * Drives one chat session over two HTTP clients: http for commands such as start, send, typing and
 * disconnect, and httpConfig for event polling. connect() obtains the session id and starts a
 * SessionLifeTicker, an EventPoller that polls every two seconds and the outgoing message sender.
 * Polled replies go through EventParser into the SessionContext, whose listener is this class, and
 * the callbacks update an ObservableInt state and forward to an outer listener. stop() tears
 * everything down once and may hand the command client to a SessionCloser thread.
 */
package com.dranotor.omegleclientcommon.session;

import com.dranotor.omegleclientcommon.c.api.ChatApi;
import com.dranotor.omegleclientcommon.c.api.EventsApi;
import com.dranotor.omegleclientcommon.c.api.HttpResult;
import com.dranotor.omegleclientcommon.c.api.Pair;
import com.dranotor.omegleclientcommon.c.c.listener.IntListener;
import com.dranotor.omegleclientcommon.c.c.listener.ObservableInt;
import com.dranotor.omegleclientcommon.c.c.listener.SessionState;
import com.dranotor.omegleclientcommon.c.c.messaging.MessageTransport;
import com.dranotor.omegleclientcommon.c.c.messaging.MessagingListener;
import com.dranotor.omegleclientcommon.c.c.messaging.OutgoingMessageManager;
import com.dranotor.omegleclientcommon.c.c.messaging.SequencedMessage;
import com.dranotor.omegleclientcommon.c.c.ticker.SessionLifeTicker;
import com.dranotor.omegleclientcommon.session.event.CaptchaEvent;
import com.dranotor.omegleclientcommon.session.event.CommonLikesEvent;
import com.dranotor.omegleclientcommon.session.event.ConnectingEvent;
import com.dranotor.omegleclientcommon.session.event.DisconnectEvent;
import com.dranotor.omegleclientcommon.session.event.MessageEvent;
import com.dranotor.omegleclientcommon.session.event.ServersEvent;
import com.dranotor.omegleclientcommon.session.event.TextEvent;
import com.dranotor.omegleclientcommon.session.event.TypingEvent;
import com.dranotor.omegleclientcommon.session.event.UrlEvent;
import com.dranotor.omegleclientcommon.session.event.WaitingEvent;
import com.dranotor.omegleclientcommon.state.ClientInfo;
import com.dranotor.omegleclientcommon.util.RandomUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Session implements SessionListener, MessageTransport {
	/**
	 * Reused by toString() for each description; that method's lock guards it.
	 */
	private StringBuilder logBuilder = new StringBuilder();

	protected String sessionId;

	protected SessionContext context;
	
	protected final String appId;

	protected ChatApi http;

	protected EventsApi httpConfig;

	protected ErrorLogger server;

	protected volatile SessionFilter statusHandler;

	protected SessionListener listener;

	protected EventPoller eventPoller;

	protected SessionLifeTicker connectionPoller;
	
	protected final OutgoingMessageManager outMessages;
	
	protected ObservableInt stateNotifier;
	
	/**
	 * Builds the command client with the given error logger and user agent; the constructor uses
	 * it for http.
	 */
	public static ChatApi createHttp(ErrorLogger client, String appId) {
		ChatApi result = new ChatApi(client);
		result.setUserAgent(appId);
		return result;
	}

	/**
	 * Set by the first stop() and never cleared, so only that first call does any work.
	 */
	protected volatile boolean stopped;

	public Session(SessionContext context, MessagingListener eventSource, SessionListener listener, ErrorLogger server, SessionFilter statusHandler) {
		super();

		this.server = server;
		this.listener = listener;
		this.statusHandler = statusHandler;
		this.context = context;
		
		// Registers this session as the context's listener, so events dispatched from the context
		// arrive at the callbacks below.
		this.context.listener = this;
		
		// Both HTTP clients send the user agent taken from ClientInfo.
		this.appId = ClientInfo.getInstance().userAgent;
		
		this.httpConfig = new EventsApi(server);
		this.httpConfig.setUserAgent(appId);
		
		this.http = createHttp(server, appId);

		this.outMessages = new OutgoingMessageManager(this, eventSource);
		this.stateNotifier = new ObservableInt();
	}
	
	public final void setEventSource(MessagingListener newSource) {
		outMessages.setListener(newSource);
	}
	
	public final void setListener(SessionListener listener) {
		this.listener = listener;
	}
	
	public final void setStatusHandler(SessionFilter handler) {
		this.statusHandler = handler;
	}
	
	public final SessionFilter getStatusHandler() {
		return this.statusHandler;
	}
	
	public final void addStateListener(IntListener stateListener) {
		this.stateNotifier.setListener(stateListener);
	}

	/**
	 * Synchronized with stop(), so a stop cannot run between the start request and the worker
	 * setup. Returns false when no session id could be read from the reply.
	 */
	public final synchronized boolean connect(String lang, String[] otherInterests) {
		stateNotifier.setValue(SessionState.CONNECTING);
		
		context.resetTimer();
		
		connectionPoller = new SessionLifeTicker(this, context);
		
		connectionPoller.start();
		
		// Anything but exactly two characters falls back to English: null, "eng" and the empty
		// string all become "en".
		if (isInvalidLanguage(lang)) {
			lang = "en";
		}

		String interestTopics = null;
		// Builds a JSON array of quoted, non-empty topics, skipping null and empty entries:
		// {"music", "", null, "art"} gives ["music","art"]. An array of only empty entries gives
		// [], and a null or empty array sends null.
		if (otherInterests != null && otherInterests.length != 0) {
			StringBuilder sb = new StringBuilder();
			String tmp;
			sb.append("[");
			for (int i = 0; i < otherInterests.length; i++) {
				tmp = otherInterests[i];
				if (tmp == null || tmp.length() == 0) {
				} else {
					// A length of 1 means only "[" has been written, so a comma precedes every
					// topic but the first.
					if (sb.length() > 1) {
						sb.append(",");
					}
					sb.append(JSONObject.quote(tmp));
				}
			}

			sb.append("]");
			interestTopics = sb.toString();
		}
		String result = http.start(lang, interestTopics);

		boolean success = false;
		// First the reply is read as a JSON object carrying clientID; its optional events are
		// dispatched right away, before the poller exists.
		Pair<String, JSONArray> firstEvent = EventParser.parseFirstEvent(result, context);
		success = setSessionId(firstEvent.first);
		JSONArray parsedEvents;
		if (success) {
			stateNotifier.setValue(SessionState.SEARCHING);
			parsedEvents = firstEvent.second;
			if (parsedEvents != null && parsedEvents.length() > 0) {
				EventParser.dispatchEvents(parsedEvents, context, result);
				context.dispatch();
			}
		}
		
		// Fallback for a reply that is a bare quoted string: the text between the quotes becomes
		// the session id.
		if (!success) {
			success = setSessionId(EventParser.extractQuoted(result));
			if (success) {
				stateNotifier.setValue(SessionState.SEARCHING);
			}
		}

		// Workers start only once an id is set, and the poller and sender are bound to the id read
		// here.
		if (success) {
			eventPoller = new EventPoller(context.sessionId);
			eventPoller.start();
			connectionPoller.setName(context.sessionId);
			outMessages.start(context.sessionId);
		}
		
		return success;
	}

	/**
	 * The order of teardown is: stop the ticker, hand a live session to SessionCloser, flag the
	 * poller and sender to stop, record a default status, go IDLE, then interrupt the poller's
	 * sleep, stop the sender and shut down the remaining clients.
	 */
	public synchronized final void stop() {
		if (!stopped) {
			this.stopped = true;

			if (connectionPoller != null) {
				connectionPoller.stop();
			}
			
			// A session with an id leaves the service, chatting or still waiting; one that the
			// stranger ended (a WaitingEvent) is already gone there.
			if (context.curConnected || context.started && !(context.getStatus() instanceof WaitingEvent)) {
				stateNotifier.setValue(SessionState.CLOSING);
				// SessionCloser copies this.http in its constructor, so the field may be cleared
				// only after the closer has been built.
				new SessionCloser(this, context.sessionId).start();
				// The closer owns the HTTP client from here on and shuts it down after /disconnect.
				http = null;
			}

			if (eventPoller != null) {
				// This only clears the loop flag, and the poller would still finish its two-second
				// sleep; cancel() below interrupts that sleep.
				eventPoller.stop();
			}

			outMessages.stop();

			// A session that never received a status is given a ConnectingEvent as its status.
			if (context.getStatus() == null) {
				context.setStatus(new ConnectingEvent(context.sessionId));
			}

			stateNotifier.setValue(SessionState.IDLE);
			
			if (eventPoller != null) {
				try {
					eventPoller.cancel();
				} catch (Throwable e) {
				}

				eventPoller = null;
			}

			if (outMessages != null) {
				try {
					outMessages.stopSender();
				} catch (Throwable e) {
				}
			}

			if (httpConfig != null) {
				// Nulling httpConfig also makes a poll cycle that is still in its loop skip the
				// request.
				httpConfig.shutdown();
				httpConfig = null;
			}

			// The client is still set here only when no SessionCloser took it over above.
			if (http != null) {
				http.shutdown();
				http = null;
			}
		}
	}

	/**
	 * True for null or for any length other than two; the content is not checked, so "zz" passes.
	 */
	public static boolean isInvalidLanguage(String value) {
		return !(value != null && value.length() == 2);
	}

	/**
	 * Rejects null and empty ids; on success it marks the context started, which stop() later uses
	 * to decide whether to send a disconnect.
	 */
	private boolean setSessionId(String sessionId) {
		if (sessionId == null || sessionId.length() <= 0)
			return false;

		context.sessionId = sessionId;
		context.started = true;

		return true;
	}

	public final SequencedMessage createMessage(String content) {
		return outMessages.getMessageFactory().createMessage(content);
	}

	public final void queueMessage(SequencedMessage outterMessage) {
		// This session was given to OutgoingMessageManager as its MessageTransport, and queued
		// messages are sent through send() below.
		outMessages.enqueue(outterMessage);
	}

	@Override
	public final boolean send(SequencedMessage outgoingMessage) {
		boolean result = false;
		// Read once: stop() on another thread may null the field between the check and the call.
		final ChatApi http = this.http;
		if (http != null) {
			HttpResult r = http.sendMessage(outgoingMessage.getSessionId(), outgoingMessage.getMessage());
			// If stop() cleared the field during the request, the result is not handled, but the
			// return value still reflects it.
			if (this.http != null) {
				http.handleResult(r);
			}
			result = HttpResult.isWinResult(r); 
		}
		return result;
	}

	public final boolean sendTyping() {
		boolean result = false;
		final ChatApi http = this.http;
		if (http != null) {
			// Same pattern as send(), using the context's current session id; it returns false
			// once stop() has released the client.
			HttpResult r = http.startTyping(context.sessionId);
			if (this.http != null) {
				http.handleResult(r);
			}
			result = HttpResult.isWinResult(r);
		}
		return result;
	}

	public final boolean sendStopLookingForCommonLikes() {
		boolean result = false;
		final ChatApi http = this.http;
		if (http != null) {
			HttpResult r = http.stopLookingForCommonLikes(context.sessionId);
			if (this.http != null) {
				http.handleResult(r);
			}
			result = HttpResult.isWinResult(r);
		}
		return result;
	}

	/**
	 * Fetches the Omegle front page and, if the options ask for it, its static resources (js, css and images).
	 */
	public final void loadPage(StartOptions options) {
		// Any failure is swallowed; connection reuse is off while these page requests run, and the
		// finally block turns it back on.
		try {
			if (http != null) {

				http.setUrl(null);
				http.setReuseConnections(false);

				// Fetch the front page
				http.get("http://www.omegle.com");

				// Then get the static resources
				String baseUrl = "http://www.omegle.com";
				// The constant has no trailing slash, so one is added before the resource paths
				// are joined onto it.
				if (!baseUrl.endsWith("/")) {
					baseUrl += "/";
				}

				if (options.fetchStatics) {
					// The script and stylesheet requests each get a query string that is a number
					// from RandomUtils.randomWithin, bounded by 555 and 95.
					int omegleJs = RandomUtils.randomWithin(555);
					int omegleCss = RandomUtils.randomWithin(95);

					http.setUrl(baseUrl);

					http.get(baseUrl + "static/omegle.js?" + omegleJs);
					http.get(baseUrl + "static/style.css?" + omegleCss);
					http.get(baseUrl + "static/logo.png");
					http.get(baseUrl + "static/tagline.png");
					http.get(baseUrl + "static/favicon.png");
				}
			}
		} catch (Throwable e) {

		} finally {
			if (http != null) {
				http.setReuseConnections(true);
			}
		}
	}

	@Override
	public final String getSessionId() {
		return context.sessionId;
	}

	/**
	 * Reports the context's curConnected flag, not whether connect() succeeded.
	 */
	public final boolean isStarted() {
		return context.curConnected;
	}
	
	/**
	 * Synchronized because every call clears and refills the shared logBuilder; the returned
	 * String is a separate copy, so it stays valid after the next call.
	 */
	@Override
	public final synchronized String toString() {
		logBuilder.setLength(0);
		logBuilder.append("Session:[");
			logBuilder.append("sessionId='").append(getSessionId()).append("', ");
			logBuilder.append(context != null ? context.describe(logBuilder) : "ctx: null").append(", ");
			logBuilder.append(outMessages != null ? outMessages.describe(logBuilder) : "outMsgMgr: null").append(", ");
			if (eventPoller != null) {
				eventPoller.appendState(logBuilder);
			}
			logBuilder.append("stopOrdered=").append(Boolean.toString(stopped)).append(", ");
		logBuilder.append("]");
		
		return logBuilder.toString();
	}
	
	@Override
	public final void onGotMessage(MessageEvent newMessage) {
		if (this.listener != null)
			this.listener.onGotMessage(newMessage);
	}

	@Override
	public final void onServerMessage(TextEvent newMessage) {
		if (this.listener != null)
			this.listener.onServerMessage(newMessage);
	}

	/**
	 * onSearching and onStopping only change the observed state and are not forwarded to the outer
	 * listener.
	 */
	@Override
	public final void onSearching() {
		stateNotifier.setValue(SessionState.SEARCHING);
	}

	@Override
	public final void onStopping() {
		stateNotifier.setValue(SessionState.STOPPING);
	}

	@Override
	public final void onSessionEnd(DisconnectEvent evt) {
		// A WaitingEvent, which marks a stranger's disconnect, stops the whole session; other end
		// events only pass through CLOSING and back to IDLE.
		stateNotifier.setValue(SessionState.CLOSING);
		
		if (evt instanceof WaitingEvent) {
			if (!this.stopped) {
				stop();
			}
		}
		
		stateNotifier.setValue(SessionState.IDLE);
	}

	@Override
	public final void onRecaptcha(CaptchaEvent evt) {
		if (this.listener != null)
			this.listener.onRecaptcha(evt);
	}

	@Override
	public final void onAntinudeBanned(UrlEvent evt) {
		if (this.listener != null)
			this.listener.onAntinudeBanned(evt);
	}
	
	@Override
	public final void onTyping(TypingEvent evt, boolean should) {
		if (this.listener != null)
			this.listener.onTyping(evt, should);
	}

	@Override
	public final void onStatusInfo(ServersEvent evt) {
		if (this.listener != null)
			this.listener.onStatusInfo(evt);
	}

	@Override
	public final void onCommonLikes(CommonLikesEvent evt) {
		if (this.listener != null)
			this.listener.onCommonLikes(evt);
	}
	
	@Override
	public final void onUnknownEvent() {
		if (this.listener != null)
			this.listener.onUnknownEvent();
	}
	
	/**
	 * Only the clients that stop() has not yet released get the new logger.
	 */
	public final void setServer(ErrorLogger server) {
		this.server = server;
		
		if (http != null) {
			http.setClient(server);
		}
		
		if (httpConfig != null) {
			httpConfig.setClient(server);
		}
	}

	public final String getAppId() {
		return appId;
	}
	
	/**
	 * Polling thread for one session: it polls, parses and dispatches, then sleeps two seconds,
	 * until its flag is cleared or its sleep is interrupted. Its own running field hides
	 * PeriodicTask's and is false only while run() is inside its loop, which lets cancel()
	 * interrupt only an active loop.
	 */
	final class EventPoller extends PeriodicTask {
		protected String label = "SessEvtsPoller";
		protected final String sessionId;

		private volatile boolean running;
		
		public EventPoller(String sessionId) {
			super(2, "SessEvtsPoller_" + sessionId);

			this.running = true;
			this.sessionId = sessionId;
		}
		
		@Override
		public final synchronized void start() {
			super.start();
		}
		
		@Override
		public final synchronized void stop() {
			super.stop();
		}
		
		@Override
		public final void run() {
			// Sets the inherited loop flag and marks this loop as active for cancel().
			setRunning(true);
			running = false;
			
			while (isRunning()) {
				// If no exception or explicit stop from user, do next cycle
				try {
					if (Session.this.httpConfig != null) {
						// Reads the context's current session id on each cycle; the first poll
						// happens at once and the sleep comes after it.
						String events = Session.this.httpConfig.pollEvents(Session.this.context.sessionId);
						if (events != null) {
							EventParser.parseMainEvents(events, Session.this.context);
							Session.this.context.dispatch();
						}
					}
				} catch (Throwable e) {
				}

				// Any failure in the poll, parse or dispatch above was dropped, so the loop
				// reaches this sleep and carries on.
				try {
					sleepInterval();
				} catch (InterruptedException e) {
					// An interrupt from cancel() ends the loop without waiting for the flag to be
					// checked.
					break;
				}
			}

			setRunning(false);
			running = true;
		}
		
		/**
		 * Interrupts only while run() is inside its loop; before the thread reaches run() or after
		 * it ends, nothing happens. A second call finds the thread field null, and its
		 * NullPointerException is swallowed.
		 */
		protected final void cancel() {
			try {
				if (!running) {
					interruptThread();
				}
			} catch (Throwable e) {
			}
		}
		
		public final void appendState(StringBuilder out) {
			out.append(label).append(":[");
				// Checks the outer session's eventPoller field, so once stop() has cleared it this
				// prints null even for a live instance.
				if (eventPoller != null) {
					out.append("isRunning=").append(Boolean.toString(isRunning())).append(", ");
				} else {
					out.append("null");
				}
			out.append("]");
		}
	}
}
