/*
 * Turns raw server replies into session events queued on a SessionContext. parseFirstEvent reads
 * the start reply, a JSON object with a client id and optional events; parseMainEvents reads each
 * poll reply, an array of arrays, and passes it to dispatchEvents, which maps each inner array's
 * first string to an event. Malformed JSON becomes an IgnoredEvent on the same queue rather than
 * an exception, so callers only enqueue here and dispatch the context afterwards.
 */
package com.dranotor.omegleclientcommon.session;

import com.dranotor.omegleclientcommon.c.api.Pair;
import com.dranotor.omegleclientcommon.session.event.BaseEvent;
import com.dranotor.omegleclientcommon.session.event.CaptchaEvent;
import com.dranotor.omegleclientcommon.session.event.CommonLikesEvent;
import com.dranotor.omegleclientcommon.session.event.IgnoredEvent;
import com.dranotor.omegleclientcommon.session.event.InitEvent;
import com.dranotor.omegleclientcommon.session.event.MessageEvent;
import com.dranotor.omegleclientcommon.session.event.ServerEvent;
import com.dranotor.omegleclientcommon.session.event.ServersEvent;
import com.dranotor.omegleclientcommon.session.event.StrangerConnectedEvent;
import com.dranotor.omegleclientcommon.session.event.TextEvent;
import com.dranotor.omegleclientcommon.session.event.TypingEvent;
import com.dranotor.omegleclientcommon.session.event.UrlEvent;
import com.dranotor.omegleclientcommon.session.event.WaitingEvent;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the server's JSON replies into events and queues them on the session context.
 */
public final class EventParser {

	// Text between double quotes; group 2 holds the content
	public static final Pattern QUOTED_PATTERN = Pattern.compile("(\")(.*)(\")");

	/**
	 * Null input enqueues nothing, and text not framed by [[ and ]], such as the empty list [],
	 * becomes an IgnoredEvent. A parse failure leaves jsonEvents null, so the dispatch call below
	 * then does nothing.
	 */
	public static void parseMainEvents(String events, SessionContext ctx) {
		String eventsWrapped = trimWrapped(events, ctx, "[[", "]]");

		if (eventsWrapped != null) {
			JSONArray jsonEvents = null;
			try {
				jsonEvents = JSONArrayInstrumentation.init(eventsWrapped);
			} catch (JSONException e) {
				ctx.enqueue(invalidFormatError("server event (main to array)", ctx.sessionId, events, e));
			}
			dispatchEvents(jsonEvents, ctx, events);
		}
	}

	/**
	 * Walks the outer array in order, enqueuing one or more events per entry. Any type not matched
	 * below becomes a ServerEvent named by that string; originalInput is used only in error text.
	 */
	public static void dispatchEvents(JSONArray jsonEvents, SessionContext ctx, String originalInput) {
		if (jsonEvents != null) {
			String eventType;
			String tmp;
			JSONArray eventContent;
			try {

				// A non-array entry throws JSONException, which is caught outside the loop: events
				// already queued stay, and the rest of the reply is dropped.
				for (int i = 0; i < jsonEvents.length(); i++) {
					eventContent = jsonEvents.getJSONArray(i);

					if (eventContent != null && eventContent.length() > 0) {
						eventType = eventContent.getString(0);

						// Type names are compared ignoring case; "waiting" maps to InitEvent,
						// while "strangerDisconnected" maps to WaitingEvent.
						if ("waiting".equalsIgnoreCase(eventType)) {
							ctx.enqueue(new InitEvent(ctx.sessionId));
						} else if ("connected".equalsIgnoreCase(eventType)) {
							ctx.enqueue(new StrangerConnectedEvent(ctx.sessionId));
						} else if ("typing".equalsIgnoreCase(eventType)) {
							ctx.enqueue(new TypingEvent(ctx.sessionId));
						} else if ("gotMessage".equalsIgnoreCase(eventType)) {
							// Each element after the type is its own message, so ["gotMessage",
							// "hi", "yo"] enqueues two MessageEvents.
							for (int j = 1; j < eventContent.length(); j++) {
								tmp = eventContent.getString(j);

								ctx.enqueue(new MessageEvent(tmp, ctx.sessionId));
								// If got a message "Please reload the page for technical reasons." then we are getting captcha!
								if (tmp != null && tmp.indexOf("Please reload the page for technical reasons") != -1) {
									// The message itself is still queued first; the added
									// CaptchaEvent has no challenge and is not marked required.
									ctx.enqueue(new CaptchaEvent(null, ctx.sessionId, /* required =*/
											false));
								}
							}
						} else if ("serverMessage".equalsIgnoreCase(eventType)) {
							for (int j = 1; j < eventContent.length(); j++) {
								tmp = eventContent.getString(j);

								ctx.enqueue(new TextEvent(tmp, ctx.sessionId));
							}
						} else if ("statusInfo".equalsIgnoreCase(eventType)) {
							BaseEvent eventResult;
							JSONObject jsonServerInfo;
							// Each status object is parsed and caught on its own, so one bad
							// object yields an IgnoredEvent while the others still parse.
							for (int j = 1; j < eventContent.length(); j++) {
								try {
									jsonServerInfo = eventContent.getJSONObject(j);

									eventResult = ServersEvent.parse(ctx.sessionId, jsonServerInfo);
								} catch (Throwable e) {
									eventResult = invalidFormatError(eventType, ctx.sessionId, originalInput, e);
								}

								ctx.enqueue(eventResult);
							}
						} else if ("strangerDisconnected".equalsIgnoreCase(eventType)) {
							ctx.enqueue((BaseEvent) new WaitingEvent(ctx.sessionId));
						} else if ("commonLikes".equalsIgnoreCase(eventType)) {
							BaseEvent eventResult;
							JSONArray jsonLikes;
							try {
								// Only the array at index 1 is read; a missing or non-array
								// element ends up as an IgnoredEvent.
								jsonLikes = eventContent.getJSONArray(1);
								eventResult = CommonLikesEvent.parse(ctx.sessionId, jsonLikes);
							} catch (Throwable e) {
								eventResult = invalidFormatError(eventType, ctx.sessionId, originalInput, e);
							}

							ctx.enqueue(eventResult);
						} else if ("recaptchaRequired".equalsIgnoreCase(eventType) || "recaptchaRejected".equalsIgnoreCase(eventType)) {
							String challenge = null;
							if (eventContent.length() > 1) {
								challenge = eventContent.getString(1);
							}

							CaptchaEvent c = new CaptchaEvent(challenge, ctx.sessionId, true);
							if ("recaptchaRejected".equalsIgnoreCase(eventType)) {
								c.markSolved();
							}
							ctx.enqueue(c);
						} else if ("antinudeBanned".equalsIgnoreCase(eventType)) {
							BaseEvent eventResult;
							try {
								// UrlEvent.parse receives the whole entry, including the type
								// string.
								eventResult = UrlEvent.parse(ctx.sessionId, eventContent);
							} catch (Throwable e) {
								eventResult = invalidFormatError(eventType, ctx.sessionId, originalInput, e);
							}
							ctx.enqueue(eventResult);
						} else {
							ctx.enqueue(new ServerEvent(eventType, ctx.sessionId));
						}
					}
				}
			} catch (JSONException e) {
				// The error text carries the full original reply, not just the failing entry.
				ctx.enqueue(invalidFormatError("server event (main walk)", ctx.sessionId, originalInput, e));
			}
		}
	}

	/**
	 * Returns the trimmed text when it starts with start and ends with end, or null otherwise.
	 * Null data returns null with nothing queued; any other mismatch queues an IgnoredEvent
	 * holding the untrimmed data. Only the ends are checked, so "[[1]" fails while "[[1],[2]]"
	 * passes.
	 */
	private static String trimWrapped(String data, SessionContext ctx, String start, String end) {
		String result = null;
		if (data != null) {
			String tmp;
			tmp = data.trim();
			if (tmp == null || tmp.length() == 0 || !tmp.startsWith(start) || !tmp.endsWith(end)) {
				ctx.enqueue(new IgnoredEvent(data, ctx.sessionId));
			} else {
				result = tmp;
			}
		}
		return result;
	}

	/**
	 * @param expected a string identifying the expected format in code
	 * @param sessionId associated with this event
	 * @param data the actual origin data causing the error
	 * @param e error
	 */
	private static IgnoredEvent invalidFormatError(String expected, String sessionId, String data, Throwable e) {
		// invalidFormatError("x", id, "abc", e) gives "Invalid format of x. Text: 'abc'. Error: "
		// followed by e.getMessage(), which prints as null when the exception has no message.
		return new IgnoredEvent("Invalid format of " + expected + ". Text: '" + data + "'." + " Error: " + e.getMessage(), sessionId);
	}

	/**
	 * @return first = clientID, second = events; each null when absent
	 */
	public static Pair<String, JSONArray> parseFirstEvent(String result, SessionContext ctx) {
		JSONArray firstEvents = null;
		String firstEventsWrapped = trimWrapped(result, ctx, "{", "}");

		String clientId = null;
		// Null or not wrapped in braces: both halves of the pair are null and, unless result was
		// null, an IgnoredEvent is already queued.
		if (firstEventsWrapped == null) {
			return new Pair<String, JSONArray>(null, null);
		} else {
			JSONObject jsonFirst = null;
			// clientID and events are read in separate try blocks, so a bad events value still
			// returns the id; if the object itself fails to parse, jsonFirst stays null and both
			// halves stay null.
			try {
				jsonFirst = JSONObjectInstrumentation.init(firstEventsWrapped);
				if (jsonFirst.has("clientID")) {
					clientId = jsonFirst.getString("clientID");
				}
			} catch (JSONException e) {
				ctx.enqueue(invalidFormatError("server event (firstEvent.clientID)", ctx.sessionId, result, e));
			}
			try {
				if (jsonFirst != null && jsonFirst.has("events")) {
					firstEvents = jsonFirst.getJSONArray("events");
				}
			} catch (JSONException e) {
				ctx.enqueue(invalidFormatError("server event (firstEvent.events)", ctx.sessionId, result, e));
			}
			return new Pair<String, JSONArray>(clientId, firstEvents);
		}
	}

	/**
	 * Text between the first and the last double quote.
	 * 
	 * @param data a string with quotes
	 * @return the quoted text or null if none
	 */
	public static String extractQuoted(String data) {
		String result = null;
		if (data != null) {
			// The greedy .* cannot cross a line end, so both quotes must sit on one line; for
			// a"b"c"d the result is b"c.
			Matcher m = QUOTED_PATTERN.matcher(data);
			if (m.find()) {
				try {
					result = m.group(2);
				} catch (IndexOutOfBoundsException e) {

				}
			}
		}
		return result;
	}
}
