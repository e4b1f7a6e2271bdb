/*
 * Feeds raw JSON server replies to EventParser, which queues events in a SessionContext.
 * context.dispatch() then delivers them in order to a SessionListener. The Recorder turns each
 * callback into a short string so that the order can be compared. The tests also check the session
 * flags and status that parsing sets, how a pending reconnect recorded in the context's stats
 * produces one onUnknownEvent before the next reply's events, and how the first reply gives the
 * client id.
 */
package com.dranotor.omegleclientcommon.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dranotor.omegleclientcommon.c.api.Pair;
import com.dranotor.omegleclientcommon.session.event.CaptchaEvent;
import com.dranotor.omegleclientcommon.session.event.CommonLikesEvent;
import com.dranotor.omegleclientcommon.session.event.DisconnectEvent;
import com.dranotor.omegleclientcommon.session.event.MessageEvent;
import com.dranotor.omegleclientcommon.session.event.ServersEvent;
import com.dranotor.omegleclientcommon.session.event.TextEvent;
import com.dranotor.omegleclientcommon.session.event.TypingEvent;
import com.dranotor.omegleclientcommon.session.event.UrlEvent;
import com.dranotor.omegleclientcommon.session.event.WaitingEvent;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * How server replies become session events, and how the session context dispatches them.
 */
public class EventParserTest {

    /** Records every callback as a short line. */
    static final class Recorder implements SessionListener {
        /**
         * The list is kept across dispatch calls within one test, so later assertions see earlier
         * entries too.
         */
        final List<String> calls = new ArrayList<>();

        public void onGotMessage(MessageEvent evt) { calls.add("message " + evt.getMessage()); }
        public void onAntinudeBanned(UrlEvent evt) { calls.add("banned"); }
        public void onRecaptcha(CaptchaEvent evt) { calls.add("captcha " + evt.getPayload()); }
        public void onServerMessage(TextEvent evt) { calls.add("server " + evt.getText()); }
        public void onStatusInfo(ServersEvent evt) { calls.add("servers " + evt.getServers()); }
        public void onTyping(TypingEvent evt, boolean should) { calls.add("typing " + should); }
        public void onSearching() { calls.add("searching"); }
        /**
         * onStopping is what a "connected" event triggers, hence its label.
         */
        public void onStopping() { calls.add("connected"); }
        public void onSessionEnd(DisconnectEvent evt) { calls.add("end " + evt.getClass().getSimpleName()); }
        public void onCommonLikes(CommonLikesEvent evt) { calls.add("likes " + evt.getCommonLikes()); }
        /**
         * Recorded as "back" because this is the callback a pending reconnect produces.
         */
        public void onUnknownEvent() { calls.add("back"); }
    }

    private final SessionContext context = new SessionContext((byte) 0);
    private final Recorder recorder = new Recorder();

    /**
     * Parsing alone only queues events on the context; nothing reaches the listener until
     * dispatch() runs.
     */
    private List<String> dispatch(String reply) {
        context.listener = recorder;
        EventParser.parseMainEvents(reply, context);
        context.dispatch();
        return recorder.calls;
    }

    @Test
    public void eventsAreDispatchedInOrderAndSetTheSessionFlags() {
        // A gotMessage with two strings gives two messages, and common likes are joined with ", ".
        // identDigests produces no callback. strangerDisconnected ends the session with a
        // WaitingEvent, which also becomes the status.
        List<String> calls = dispatch("[[\"waiting\"],[\"connected\"],[\"gotMessage\",\"a\",\"b\"],[\"commonLikes\",[\"x\",\"y\"]],"
                + "[\"statusInfo\",{\"count\":2,\"servers\":[\"h1\"]}],[\"serverMessage\",\"s\"],[\"antinudeBanned\"],"
                + "[\"identDigests\",\"z\"],[\"strangerDisconnected\"]]");
        assertEquals(List.of("searching", "connected", "message a", "message b", "likes x, y", "servers [h1]", "server s",
                "banned", "end WaitingEvent"), calls);
        assertTrue(context.getInited() && context.getConnected() && context.getCommonLikesReceived());
        // The stranger has disconnected, so the current-connection flag is cleared even though
        // "connected" was seen.
        assertFalse(context.getCurConnected());
        assertTrue(context.getStatus() instanceof WaitingEvent);
    }

    @Test
    public void typingTogglesAndAMessageEndsIt() {
        // Each typing event flips the state: true, false, true. A message resets it, so the next
        // typing gives true again.
        assertEquals(List.of("typing true", "typing false", "typing true", "message m", "typing true"),
                dispatch("[[\"typing\"],[\"typing\"],[\"typing\"],[\"gotMessage\",\"m\"],[\"typing\"]]"));
    }

    @Test
    public void theTechnicalReasonsTextAlsoAsksForACaptchaWithoutChallenge() {
        // This exact message text also raises a captcha, with a null payload because no challenge
        // came with it.
        assertEquals(List.of("message Please reload the page for technical reasons.", "captcha null"),
                dispatch("[[\"gotMessage\",\"Please reload the page for technical reasons.\"]]"));
    }

    @Test
    public void aRequiredOrRejectedCaptchaCarriesItsChallengeIfAny() {
        assertEquals(List.of("captcha c1", "captcha c2", "captcha null"),
                dispatch("[[\"recaptchaRequired\",\"c1\"],[\"recaptchaRejected\",\"c2\"],[\"recaptchaRequired\"]]"));
    }

    @Test
    public void repliesOtherThanAnArrayOfArraysGiveNoCallbackAndANonArrayEndsTheWalk() {
        // An empty array and a JSON null give no callbacks.
        assertTrue(dispatch("[]").isEmpty());
        assertTrue(dispatch("null").isEmpty());
        // The walk stops at the first element that is not an array, so the "connected" after
        // "oops" never reaches the listener.
        assertEquals(List.of("searching"), dispatch("[[\"waiting\"],\"oops\",[\"connected\"]]"));
    }

    @Test
    public void theFirstReplyGivesTheIdAndItsEventsOrAQuotedId() {
        Pair<String, JSONArray> first = EventParser.parseFirstEvent("{\"clientID\":\"abc\",\"events\":[[\"waiting\"]]}", context);
        assertEquals("abc", first.first);
        assertEquals(1, first.second.length());
        // A reply that is only a quoted string carries no client id.
        assertNull(EventParser.parseFirstEvent("\"central1:xyz\"", context).first);
        // extractQuoted removes the surrounding quotes and the trailing newline.
        assertEquals("central1:xyz", EventParser.extractQuoted("\"central1:xyz\"\n"));
    }

    @Test
    public void aPendingReconnectIsReportedOnceByTheNextReply() {
        context.listener = recorder;
        // Recording a socket timeout and marking it pending makes the next reply start with the
        // "back" callback.
        context.getStats().recordAndGetLast("SocketTO");
        context.getStats().markPending();
        assertEquals(List.of("back", "searching"), dispatch("[[\"waiting\"]]"));
        // After it is reported, the timeout's hit count reads -1, and the following reply adds no
        // second "back".
        assertEquals(-1, context.getStats().getHitCount("SocketTO"));
        assertEquals(List.of("back", "searching", "typing true"), dispatch("[[\"typing\"]]"));

        // with no listener set, the pending notice is dropped and the reply is still handled
        context.listener = null;
        context.getStats().markPending();
        EventParser.parseMainEvents("[[\"connected\"]]", context);
        context.dispatch();
        assertTrue(context.getConnected());
    }
}
