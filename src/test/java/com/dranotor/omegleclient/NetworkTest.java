/*
 * Drives the chat screen under Robolectric against local ChatServer instances to check host
 * handling: where a start goes after a host goes down, how a /status answer replaces the host
 * list, the change-server menu item, and how network errors become chat-log lines. Tests that need
 * two hosts go through twoHosts. It writes both hosts into the stored server list and into each
 * server's /status answer, then waits until the first /status wave has made its three requests, so
 * later request counts start from a settled rotation. Other tests cover the connectivity wizard,
 * lock order in the /status requester, and the update prompt and update line. Each test owns its
 * ChatHarness through try-with-resources and stops any extra server in a finally block.
 */
package com.dranotor.omegleclient;

import static com.dranotor.omegleclient.ChatHarness.count;
import static com.dranotor.omegleclient.ChatHarness.waitFor;
import static com.dranotor.omegleclient.ChatHarness.waitForLine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.dranotor.omegleclientcommon.core.network.FailOverManager;
import com.dranotor.omegleclientcommon.serverrefresh.ServerRefreshManager;
import com.dranotor.omegleclientcommon.ui.ChatMessage;
import com.dranotor.omegleclientcommon.ui.ClickableChatMessage;
import com.dranotor.omegleclientlite.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import stubs.server.ChatServer;

/**
 * Hosts and the network: failover, the /status refresh, change server, error lines, the
 * connectivity wizard and the update line, against local chat servers.
 */
@RunWith(AppTestRunner.class)
public class NetworkTest {

    /** Lists this server and the other one, both answering /status with both, and opens the chat. */
    private static NativeChat twoHosts(ChatHarness h, ChatServer other) throws Exception {
        String otherHost = "127.0.0.1:" + other.getPort();
        // The list is stored before openChat, so the app starts with both hosts known.
        h.writeContainer("omsrvCfgServersList", new JSONArray(Arrays.asList(h.host(), otherHost)).toString());
        // Both servers answer /status with the same two hosts, so no answer narrows the rotation
        // to one host during the test.
        h.server.setStatusHosts(Arrays.asList(h.host(), otherHost));
        other.setStatusHosts(Arrays.asList(h.host(), otherHost));
        NativeChat chat = h.openChat(false).get();
        // the first /status wave takes three hosts in turn; after it the rotation stays put
        waitFor("the first /status wave", () -> statusRequests(h.server) + statusRequests(other) == 3);
        return chat;
    }

    /**
     * Counts every logged request line starting with GET /status over the server's whole life, so
     * callers compare running totals.
     */
    private static int statusRequests(ChatServer server) {
        return (int) server.getRequestLog().stream().filter(l -> l.startsWith("GET /status")).count();
    }


    /**
     * Whichever server getStrategyName names is stopped, so the first start fails whatever order
     * the rotation picked.
     */
    @Test
    public void aDownHostIsReportedThenTheNextHostIsUsedAndKept() throws Exception {
        ChatServer other = new ChatServer(0);
        other.start();
        try (ChatHarness h = new ChatHarness()) {
            NativeChat chat = twoHosts(h, other);
            FailOverManager hosts = AppController.getInstance().getChatManager();
            // the host the app takes next goes down; the other one stays up
            boolean otherIsNext = hosts.getStrategyName().equals(h.host());
            (otherIsNext ? other : h.server).stop();
            ChatServer up = otherIsNext ? h.server : other;
            String upHost = "127.0.0.1:" + up.getPort();

            // The first start goes to the stopped host. It must end with the all-ticks-timed-out
            // line and at least one line carrying the network exception prefix, and the connect
            // button must come back before the next click.
            chat.findViewById(R.id.startstopbtn).performClick();
            waitForLine(chat, R.string.main_error_business_alltickstimedout);
            String prefix = chat.getString(R.string.main_error_network_exceptionprefix) + " ";
            assertTrue(ChatHarness.log(chat).stream().anyMatch(m -> m.getMessage().startsWith(prefix)));
            ChatHarness.waitForConnectButton(chat);

            // The second start must reach the live server as its first client.
            chat.findViewById(R.id.startstopbtn).performClick();
            waitFor("a start on the other host", () -> up.getClientIds().size() == 1);
            // the stranger's client is the second one of that server
            ChatHarness.Stranger stranger = h.new Stranger(upHost);
            // The conversation-started line shows the stranger was paired with the app's client,
            // and only then is the preferred host checked.
            waitForLine(chat, R.string.main_info_chatlog_convstartedmsg);
            assertEquals(upHost, hosts.getPreferredHost());

            // After the stranger leaves, a third start must reach the same server. Its client
            // count goes from 2 (the app and the stranger) to 3, which shows the working host was
            // kept rather than rotated away.
            stranger.disconnect();
            ChatHarness.waitForConnectButton(chat);
            chat.findViewById(R.id.startstopbtn).performClick();
            waitFor("the next start on the kept host", () -> up.getClientIds().size() == 3);
        } finally {
            // other is created outside the harness, so it is stopped here whether the test passes
            // or throws.
            other.stop();
        }
    }

    /**
     * Only the unlisted server appears in h.server's /status answer. Once the app applies that
     * answer, a start must go there and h.server must get no client.
     */
    @Test
    public void theRunningAppTakesTheHostListThatStatusAnswers() throws Exception {
        ChatServer unlisted = new ChatServer(0);
        unlisted.start();
        try (ChatHarness h = new ChatHarness()) {
            h.server.setStatusHosts(Arrays.asList("127.0.0.1:" + unlisted.getPort()));
            NativeChat chat = h.openChat(false).get();
            // With h.server the only known host, all three requests of the first wave reach it.
            waitFor("the first /status wave", () -> statusRequests(h.server) == 3);
            // the next wave, a minute later, asks the host the first one answered
            waitFor("a /status of the new host", () -> {
                // Each poll advances the main looper's clock by 60 s, so the next scheduled wave
                // comes due without real waiting. Polling repeats until the unlisted server logs a
                // /status.
                shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
                return statusRequests(unlisted) > 0;
            });
            chat.findViewById(R.id.startstopbtn).performClick();
            waitFor("a start on the new host", () -> unlisted.getClientIds().size() == 1);
            // Zero clients on the original server confirms the start did not go back to it.
            assertEquals(0, h.server.getClientIds().size());
        } finally {
            unlisted.stop();
        }
    }

    /**
     * The answer thread blocks on the manager's monitor while the test holds it. The wave is then
     * sent from another thread and must finish within 5 s; if sendGet needed a lock the blocked
     * answer held, wave would still be alive.
     */
    @Test
    public void aStatusAnswerArrivingWhileAWaveIsSentHoldsNoLockTheWaveNeeds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Fresh instances are used, so the app's own refresh manager is not involved.
        ServerRefreshManager manager = new ServerRefreshManager(app, "refresh-test", new FailOverManager("test"));
        ServerRefreshManager.VolleyRequester requester = new ServerRefreshManager.VolleyRequester(app, manager);
        requester.initialize();
        Thread answer = new Thread(() -> requester.onResponse("earlier-request", new JSONObject()));
        // Port 1 on localhost is used, since the check is only that sendGet returns.
        Thread wave = new Thread(() -> requester.sendGet("next-request", "https://127.0.0.1:1/status", "refresh-test"));
        // holding the manager's lock, as its scheduler thread does while it sends a wave
        synchronized (manager) {
            answer.start();
            // The wave starts only once answer is BLOCKED on a monitor, which, with the manager
            // held here, means onResponse is already waiting for it.
            waitFor("the answer to wait for the manager", () -> answer.getState() == Thread.State.BLOCKED);
            wave.start();
            wave.join(5000);
            assertFalse("the wave waits for the answer's lock", wave.isAlive());
        }
        // Leaving the synchronized block releases the manager so answer can finish, and the 5 s
        // join bounds the wait.
        answer.join(5000);
        assertFalse(answer.isAlive());
    }

    /**
     * Whichever host the first start used, the change-server menu item must send the next start to
     * the other host.
     */
    @Test
    public void changeServerLetsGoOfTheHostAndTheNextConnectTakesTheOther() throws Exception {
        ChatServer other = new ChatServer(0);
        other.start();
        try (ChatHarness h = new ChatHarness()) {
            NativeChat chat = twoHosts(h, other);
            chat.findViewById(R.id.startstopbtn).performClick();
            waitFor("a start", () -> h.server.getClientIds().size() + other.getClientIds().size() == 1);
            // The rotation may begin on either server, so the test reads which one took the
            // client.
            boolean onOther = other.getClientIds().size() == 1;
            ChatHarness.Stranger stranger = h.new Stranger(onOther ? "127.0.0.1:" + other.getPort() : h.host());
            waitForLine(chat, R.string.main_info_chatlog_convstartedmsg);
            stranger.disconnect();
            ChatHarness.waitForConnectButton(chat);

            shadowOf(chat).clickMenuItem(R.id.main_menu_changeserver);
            // The gateway-found line marks the change as done before the next start is clicked.
            waitForLine(chat, R.string.main_info_omeglebangatewayfoundcontinueaction);
            chat.findViewById(R.id.startstopbtn).performClick();
            ChatServer second = onOther ? h.server : other;
            waitFor("a start on the other host", () -> second.getClientIds().size() == 1);
        } finally {
            other.stop();
        }
    }

    /**
     * Starts from a chat already in conversation. Stopping the server must give a prefixed error
     * line, the wizard offer and the reconnect notice; restarting it must give the connected-back
     * line with the message box enabled again.
     */
    @Test
    public void aStoppedServerGivesErrorLinesAndItsReturnIsAnnounced() throws Exception {
        try (ChatHarness h = new ChatHarness()) {
            NativeChat chat = NativeChatTest.chatting(h);
            h.server.stop();
            String prefix = chat.getString(R.string.main_error_network_exceptionprefix) + " ";
            waitFor("a network error line", () -> ChatHarness.log(chat).stream().anyMatch(m -> m.getMessage().startsWith(prefix)));
            waitForLine(chat, R.string.connectivitywizard_ask_problemdetectedrunconnwiz);
            waitForLine(chat, R.string.main_error_network_tryingtoreconnectyou);
            // The same ChatServer object is restarted, and the app reconnects to it without a new
            // start click.
            h.server.start();
            waitForLine(chat, R.string.main_info_network_connectedback);
            assertTrue(chat.findViewById(R.id.sendmsgtxt).isEnabled());
        }
    }

    @Test
    public void errorLinesFollowTheirRules() throws Exception {
        try (ChatHarness h = new ChatHarness()) {
            NativeChat chat = NativeChatTest.chatting(h);
            // A socket timeout is shown as the idle-stranger line rather than as a prefixed error
            // line.
            chat.log("read timed out", "SocketTO", new SocketTimeoutException());
            assertEquals(1, count(chat, chat.getString(R.string.main_info_sockettimeoutstrangerzzz)));

            String prefix = chat.getString(R.string.main_error_network_exceptionprefix) + " ";
            // Six no-route errors arrive within 4 s of each other, so only one line is shown.
            // Reconnect notices after the 3rd and the 6th error give the count of 2.
            for (int i = 0; i < 6; i++) {
                chat.log("no route", "NoRoute", new java.net.NoRouteToHostException());
            }
            chat.log("unknown host", "UnkwnHost", new java.net.UnknownHostException());
            // a kind shows its line again only 4 s after its last error; another kind shows at once
            assertEquals(1, count(chat, prefix + "no route"));
            assertEquals(1, count(chat, prefix + "unknown host"));
            // every third error of a kind tells the user a reconnect is tried
            assertEquals(2, count(chat, chat.getString(R.string.main_error_network_tryingtoreconnectyou)));

            // Raises the no-route count from 6 to 45. The unknown-host error is a different kind
            // and is counted separately.
            for (int i = 6; i < 45; i++) {
                chat.log("no route", "NoRoute", new java.net.NoRouteToHostException());
            }
            // the 45th error of one kind ends the session
            h.stranger.await("strangerDisconnected", null);
            ChatHarness.waitForConnectButton(chat);
            // Zero stopped-by-you lines means the forced end is not reported as a stop by the
            // user.
            assertEquals(0, count(chat, chat.getString(R.string.main_info_chatlog_convstoppedbyyou)));
        }
    }

    @Test
    public void theConnectivityWizardReportsEachCheckAndRunsOneAtATime() throws Exception {
        try (ChatHarness h = new ChatHarness()) {
            NativeChat chat = h.openChat(false).get();
            // The second click comes while the first run is going. It gives the already-running
            // toast, and the single starting line shows only one run took place.
            shadowOf(chat).clickMenuItem(R.id.main_menu_connectivitywizard);
            shadowOf(chat).clickMenuItem(R.id.main_menu_connectivitywizard);
            assertEquals(chat.getString(R.string.connectivitywizard_info_alreadyrunning), ShadowToast.getTextOfLatestToast());
            waitForLine(chat, R.string.connectivitywizard_info_finishedrunningko);
            assertEquals(1, count(chat, chat.getString(R.string.connectivitywizard_info_starting)));
            assertEquals(1, count(chat, chat.getString(R.string.connectivitywizard_info_good_3Gup)));
            // the outside sites cannot be reached from here
            assertEquals(1, count(chat, chat.getString(R.string.connectivitywizard_info_error_googleko1)));
            assertEquals(1, count(chat, chat.getString(R.string.connectivitywizard_info_error_googleko2)));

            // the offer line that a network error of a session posts runs it again
            h.connect(chat);
            // A network error during a session posts the clickable wizard offer line.
            chat.log("no route", "NoRoute", new java.net.NoRouteToHostException());
            String offer = chat.getString(R.string.connectivitywizard_ask_problemdetectedrunconnwiz);
            // The offer is found by exact text, and its listener is called with a null view as a
            // tap would call it.
            ChatMessage offerLine = ChatHarness.log(chat).stream().filter(m -> offer.equals(m.getMessage())).findFirst().get();
            ((ClickableChatMessage) offerLine).getClickListener().onClick(null);
            // (the connect started a fresh log)
            waitFor("the second run", () -> count(chat, chat.getString(R.string.connectivitywizard_info_finishedrunningko)) == 1);
        }
    }

    /**
     * With the mandatory-update flag set, declining the loading screen's prompt shows the expiry
     * dialog. Tapping the content view reloads and shows the prompt again, while no activity is
     * started and the screen is not finished.
     */
    @Test
    public void aDeclinedMandatoryUpdateShowsTheExpiryAndTheAppGoesNoFurther() throws Exception {
        try (ChatHarness h = new ChatHarness("updCfgUpdateMandatory", "y")) {
            Activity loading = Robolectric.buildActivity(LoadingScreen.class).setup().get();
            String promptTitle = loading.getString(R.string.loading_dialog_update_title);
            waitFor("the update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && promptTitle.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            ChatHarness.click(prompt, AlertDialog.BUTTON_NEGATIVE);
            assertEquals(loading.getString(R.string.loading_caseexpiryinfo_title),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            // tapping the screen loads again and lands on the same prompt
            ((android.view.ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0).performClick();
            // Comparing with the earlier prompt object shows a new dialog was built rather than
            // the old one still being latest.
            waitFor("the prompt again", () -> ShadowAlertDialog.getLatestAlertDialog() != prompt
                    && promptTitle.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
            assertNull(shadowOf(loading).getNextStartedActivity());
            assertFalse(loading.isFinishing());
        }
    }

    /**
     * When enabled, the stored message is posted as a clickable chat line after connect, and a
     * click opens a VIEW intent with a market URI for the lite package. With the flag set to n, a
     * new chat shows no such line.
     */
    @Test
    public void theUpdateLineIsPostedAtEachStartWhenEnabledAndOpensTheStore() throws Exception {
        try (ChatHarness h = new ChatHarness()) {
            h.writeContainer("updCfgUpdateInfoEnabled", "y", "updCfgUpdateInfoMessage", "A new version is out");
            // the loading screen offers the update first; declining it goes on
            Activity loading = Robolectric.buildActivity(LoadingScreen.class).setup().get();
            waitFor("the update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            ChatHarness.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
            // Declining a prompt that is not mandatory goes on to IntroMenu.
            assertEquals(IntroMenu.class.getName(), LaunchTest.nextStarted(loading).getComponent().getClassName());
            NativeChat chat = Robolectric.buildActivity(NativeChat.class).setup().get();
            h.connect(chat);
            waitFor("the update line", () -> count(chat, "A new version is out") == 1);
            ChatMessage line = ChatHarness.log(chat).stream().filter(m -> "A new version is out".equals(m.getMessage())).findFirst().get();
            ((ClickableChatMessage) line).getClickListener().onClick(null);
            Intent store = shadowOf(chat).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.dranotor.omegleclientlite", store.getDataString());

            h.writeContainer("updCfgUpdateInfoEnabled", "n", "updCfgUpdateInfoMessage", "A new version is out");
            NativeChat second = h.openChat(false).get();
            h.connect(second);
            h.stranger();
            // Waiting for the conversation-started line gives the update line time to appear
            // before its absence is checked.
            waitForLine(second, R.string.main_info_chatlog_convstartedmsg);
            assertEquals(0, count(second, "A new version is out"));
        }
    }
}
