/*
 * Drives NativeChat against the harness's local chat server, with a stranger scripted over HTTP.
 * The server records each request per client id and the /start parameters, and the stranger
 * records what it received. Tests click controls and then poll the log and the widgets with
 * waitFor, because connecting and events run in the background. h.connect and h.appId give the
 * app's client id, which request counts are keyed on. chatting() is the common setup, also used by
 * ChatToolsTest.
 */
package com.dranotor.omegleclient;

import static com.dranotor.omegleclient.ChatHarness.count;
import static com.dranotor.omegleclient.ChatHarness.lines;
import static com.dranotor.omegleclient.ChatHarness.waitFor;
import static com.dranotor.omegleclient.ChatHarness.waitForLine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import com.dranotor.omegleclientcommon.ui.MessageInsertTask.MessageType;
import com.dranotor.omegleclientlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The native chat screen against the local chat server, with a stranger played by plain HTTP.
 */
@RunWith(AppTestRunner.class)
public class NativeChatTest {

    /**
     * Clicking start disables the button and the input at once. The first /start carries lang "en"
     * and the button then reads as disconnect. The input is enabled only after a stranger arrives,
     * and the started line appears once.
     */
    @Test
    public void connectWaitsForAStrangerThenEnablesChatting() throws Exception {
        try (ChatHarness h = new ChatHarness()) {
            NativeChat chat = h.openChat(false).get();
            Button startStop = chat.findViewById(R.id.startstopbtn);
            EditText input = chat.findViewById(R.id.sendmsgtxt);
            startStop.performClick();
            assertFalse(startStop.isEnabled());
            assertFalse(input.isEnabled());
            waitFor("the connecting toast", () -> chat.getString(R.string.main_info_connectingyoumsg).equals(ShadowToast.getTextOfLatestToast()));
            waitFor("the app's /start", () -> !h.server.getClientIds().isEmpty());
            assertEquals("en", h.server.getStartParams(h.server.getClientIds().get(0)).get("lang"));
            assertEquals(chat.getString(R.string.btn_startstop_text_disconnect), startStop.getText().toString());
            assertFalse(input.isEnabled());

            h.stranger();
            waitForLine(chat, R.string.main_info_chatlog_convstartedmsg);
            assertTrue(input.isEnabled());
            assertTrue(chat.findViewById(R.id.sendmsgbtn).isEnabled());
            assertEquals(1, count(chat, chat.getString(R.string.main_info_chatlog_convstartedmsg)));
        }
    }

    /**
     * An own message shows at once as a USER line, clears the input and reaches the stranger.
     * Whitespace-only text adds no line. Stranger lines appear in the order sent.
     */
    @Test
    public void messagesGoBothWaysInOrderAndBlankTextIsIgnored() throws Exception {
        try (ChatHarness h = new ChatHarness()) {
            NativeChat chat = chatting(h);
            ChatHarness.Stranger stranger = h.stranger;
            EditText input = chat.findViewById(R.id.sendmsgtxt);
            input.setText("hello there");
            chat.findViewById(R.id.sendmsgbtn).performClick();
            assertEquals(Arrays.asList("hello there"), lines(chat, MessageType.USER));
            assertEquals("", input.getText().toString());
            stranger.await("gotMessage", "hello there");

            input.setText("   ");
            chat.findViewById(R.id.sendmsgbtn).performClick();
            assertEquals(1, lines(chat, MessageType.USER).size());

            stranger.send("hi");
            stranger.send("how are you?");
            waitFor("two stranger lines", () -> lines(chat, MessageType.STRANGER).size() == 2);
            assertEquals(Arrays.asList("hi", "how are you?"), lines(chat, MessageType.STRANGER));
            // Exactly one /send for the app's id shows the blank text was never sent.
            assertEquals(1, h.requests("/send", h.appId));
        }
    }

    /**
     * Two edits before sending produce one /typing, and editing after the send produces a second.
     * A stranger's typing shows a status line, which is gone once the stranger's message arrives.
     */
    @Test
    public void typingIsSentOncePerMessageAndShownUntilTheStrangerWrites() throws Exception {
        try (ChatHarness h = new ChatHarness()) {
            NativeChat chat = chatting(h);
            EditText input = chat.findViewById(R.id.sendmsgtxt);
            input.setText("hel");
            input.setText("hello");
            // Either check counts: the stranger saw a typing event, or the server recorded one
            // /typing.
            waitFor("the typing notice", () -> h.stranger.received("typing", null) || pollTyping(h));
            chat.findViewById(R.id.sendmsgbtn).performClick();
            input.setText("again");
            waitFor("a second /typing", () -> h.requests("/typing", h.appId) == 2);
            // The pause gives any extra /typing time to arrive before the count is fixed at 2.
            Thread.sleep(300);
            assertEquals(2, h.requests("/typing", h.appId));

            h.stranger.typing();
            String typingLine = chat.getString(R.string.main_info_chatlog_strangerstarttypingmsg);
            waitFor("the typing line", () -> lines(chat, MessageType.STRANGER_STATUS_ISTYPING).contains(typingLine));
            h.stranger.send("done typing");
            waitFor("the stranger's line", () -> lines(chat, MessageType.STRANGER).contains("done typing"));
            assertTrue(lines(chat, MessageType.STRANGER_STATUS_ISTYPING).isEmpty());
        }
    }

    /**
     * True once exactly one /typing from the app's id has been recorded.
     */
    private static boolean pollTyping(ChatHarness h) throws Exception {
        return h.requests("/typing", h.appId) == 1;
    }

    /**
     * Interests go out as a JSON array in /start. A stranger sharing "music" causes one
     * common-likes line naming it before the started line.
     */
    @Test
    public void sharedInterestsAreSentAndAnnounced() throws Exception {
        try (ChatHarness h = new ChatHarness()) {
            NativeChat chat = h.openChat(true).get();
            answerInterests("music, films");
            h.connect(chat);
            assertEquals("[\"music\",\"films\"]", h.server.getStartParams(h.appId).get("topics"));
            h.stranger = h.stranger("music");
            String likes = String.format(chat.getString(R.string.main_info_chatlog_convcommonlikes), "music");
            waitFor("the common likes line", () -> count(chat, likes) == 1);
            waitForLine(chat, R.string.main_info_chatlog_convstartedmsg);
        }
    }

    /**
     * A stranger with no shared interest still gets paired. The app has sent
     * /stoplookingforcommonlikes at least once and logs no common-likes line for "art".
     */
    @Test
    public void withoutACommonInterestTheAppStopsLookingAfter12Seconds() throws Exception {
        try (ChatHarness h = new ChatHarness()) {
            NativeChat chat = h.openChat(true).get();
            answerInterests("art");
            h.stranger = h.stranger();
            h.connect(chat);
            waitForLine(chat, R.string.main_info_chatlog_convstartedmsg);
            assertTrue(h.requests("/stoplookingforcommonlikes", h.appId) > 0);
            assertEquals(0, count(chat, String.format(chat.getString(R.string.main_info_chatlog_convcommonlikes), "art")));
        }
    }

    /**
     * Answers the interests dialog that an interests-mode chat shows on opening, by filling its
     * field and pressing the positive button.
     */
    private static void answerInterests(String interests) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(interests);
        ChatHarness.click(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Pressing No in the disconnect dialog keeps the chat going, with input still enabled.
     * Pressing Yes tells the stranger, logs the stopped-by-you and download lines and brings back
     * the connect button, with no stopped-by-stranger line.
     */
    @Test
    public void disconnectingAsksFirstThenTellsTheStrangerAndOffersTheLog() throws Exception {
        try (ChatHarness h = new ChatHarness()) {
            NativeChat chat = chatting(h);
            Button startStop = chat.findViewById(R.id.startstopbtn);
            startStop.performClick();
            ChatHarness.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
            assertTrue(chat.findViewById(R.id.sendmsgtxt).isEnabled());

            startStop.performClick();
            ChatHarness.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
            h.stranger.await("strangerDisconnected", null);
            waitForLine(chat, R.string.main_info_chatlog_convstoppedbyyou);
            waitForLine(chat, R.string.main_info_chatlog_downloadlogs);
            ChatHarness.waitForConnectButton(chat);
            assertEquals(0, count(chat, chat.getString(R.string.main_info_chatlog_convstoppedbystranger)));
        }
    }

    /**
     * After the stranger leaves, the connect button returns, and the next connect gets a new
     * client id. Exactly one started line then shows the log began afresh with the second
     * conversation.
     */
    @Test
    public void whenTheStrangerLeavesTheScreenResetsAndConnectsAgain() throws Exception {
        try (ChatHarness h = new ChatHarness()) {
            NativeChat chat = chatting(h);
            String first = h.appId;
            h.stranger.disconnect();
            waitForLine(chat, R.string.main_info_chatlog_convstoppedbystranger);
            ChatHarness.waitForConnectButton(chat);

            String second = h.connect(chat);
            h.stranger();
            waitFor("the second conversation", () -> count(chat, chat.getString(R.string.main_info_chatlog_convstartedmsg)) == 1
                    && chat.findViewById(R.id.sendmsgtxt).isEnabled());
            assertFalse(second.equals(first));
        }
    }

    /**
     * The server holds each wait for 6 seconds, and the test allows 10, 10 and 30 seconds in turn.
     * The connecting and waiting notices must appear only once each. The session then times out,
     * the connect button returns and the timed-out id gets one /disconnect.
     */
    @Test
    public void withoutAStrangerTheNoticesComeOnceAndTheSessionTimesOut() throws Exception {
        try (ChatHarness h = new ChatHarness()) {
            h.server.setWaitingDelayMillis(6000);
            NativeChat chat = h.openChat(false).get();
            String id = h.connect(chat);
            String connecting = chat.getString(R.string.main_info_connectingyoumsg);
            String waiting = chat.getString(R.string.main_info_gatewayinwaitingmsg);
            String timedOut = chat.getString(R.string.main_error_business_alltickstimedout);
            waitFor("the connecting notice", () -> count(chat, connecting) == 1, 10000);
            waitFor("the waiting notice", () -> count(chat, waiting) == 1, 10000);
            waitFor("the time-out line", () -> count(chat, timedOut) == 1, 30000);
            ChatHarness.waitForConnectButton(chat);
            waitFor("the /disconnect of the timed-out session", () -> h.requests("/disconnect", id) == 1);
            assertEquals(1, count(chat, connecting));
            assertEquals(1, count(chat, waiting));
        }
    }

    /**
     * Stop is pressed while a newer /events poll is held on the server. That waiting session must
     * get one /disconnect. The next connect must then pair with a stranger and keep that session
     * alive through a 5-second pause and a further message.
     */
    @Test
    public void stoppingWhileWaitingLeavesTheQueueSoTheNextConnectMeetsARealStranger() throws Exception {
        try (ChatHarness h = new ChatHarness()) {
            NativeChat chat = h.openChat(false).get();
            String waiting = h.connect(chat);
            Button startStop = chat.findViewById(R.id.startstopbtn);
            waitFor("the stop button", startStop::isEnabled);
            // Snapshot of the poll count, so the wait below sees a poll made after the stop button
            // became enabled.
            int polls = h.requests("/events", waiting);
            waitFor("a held poll", () -> h.requests("/events", waiting) > polls);
            startStop.performClick();
            ChatHarness.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
            waitFor("the /disconnect of the waiting session", () -> h.requests("/disconnect", waiting) == 1);
            ChatHarness.waitForConnectButton(chat);
            // Yes and the session's end each reset the controls a second later; connect after both.
            Thread.sleep(1000);
            ChatHarness.waitForConnectButton(chat);

            String next = h.connect(chat);
            h.stranger = h.stranger();
            waitFor("the conversation", () -> chat.findViewById(R.id.sendmsgtxt).isEnabled());
            h.stranger.send("hello");
            waitFor("the stranger's message", () -> count(chat, "hello") == 1);
            // After five idle seconds, a message must still reach the stranger, so the new session
            // has not been ended by the earlier stop.
            Thread.sleep(5000);
            EditText input = chat.findViewById(R.id.sendmsgtxt);
            input.setText("still here");
            chat.findViewById(R.id.sendmsgbtn).performClick();
            h.stranger.await("gotMessage", "still here");
            startStop.performClick();
            ChatHarness.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
            waitFor("the /disconnect of the new session", () -> h.requests("/disconnect", next) == 1);
        }
    }

    /**
     * Quitting from the menu finishes the screen and tells the stranger, but logs no
     * stopped-by-you line. A second chat on the same harness is then ended with a confirmed back
     * press.
     */
    @Test
    public void quitAndBackEndTheSessionAndCloseTheScreen() throws Exception {
        try (ChatHarness h = new ChatHarness()) {
            NativeChat chat = chatting(h);
            shadowOf(chat).clickMenuItem(R.id.main_menu_quit);
            assertTrue(chat.isFinishing());
            h.stranger.await("strangerDisconnected", null);
            // The sleep and idle let any late log line post before its absence is asserted.
            Thread.sleep(500);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(0, count(chat, chat.getString(R.string.main_info_chatlog_convstoppedbyyou)));

            NativeChat second = chatting(h);
            ChatHarness.confirmBack(second);
            h.stranger.await("strangerDisconnected", null);
        }
    }

    /** Opens the chat screen, connects and pairs it with a new stranger. */
    static NativeChat chatting(ChatHarness h) throws Exception {
        NativeChat chat = h.openChat(false).get();
        h.connect(chat);
        // Storing the new stranger in the harness makes later sends and awaits use the one paired
        // with this chat.
        h.stranger = h.stranger();
        // An enabled input marks a started conversation, as the connect test shows.
        waitFor("the conversation", () -> chat.findViewById(R.id.sendmsgtxt).isEnabled());
        return chat;
    }
}
