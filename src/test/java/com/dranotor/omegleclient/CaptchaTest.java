/*
 * Drives the app against the local chat server through three scenarios: captcha, soft ban and ban.
 * The helpers read the server's request log to learn which captcha challenge image the app fetched
 * last. They wait for a dialog showing a new challenge and answer it through the dialog's own
 * field and submit button. Each test opens a harness, which closes the server and the config
 * container when the test ends.
 */
package com.dranotor.omegleclient;

import static com.dranotor.omegleclient.ChatHarness.waitFor;
import static com.dranotor.omegleclient.ChatHarness.waitForLine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;

import com.dranotor.omegleclientcommon.ui.MessageInsertTask.MessageType;
import com.dranotor.omegleclientlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The chat service's captcha, its soft ban and its ban notice.
 */
@RunWith(AppTestRunner.class)
public class CaptchaTest {

    /** The challenge whose image the app fetched last. */
    private static String shownChallenge(ChatHarness h) {
        // This scans from the end, so the latest image request wins. It returns null when no image
        // has been fetched yet.
        List<String> log = h.server.getRequestLog();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith("GET /recaptcha/api/image c=")) {
                return log.get(i).substring("GET /recaptcha/api/image c=".length());
            }
        }
        return null;
    }

    /** Waits for a captcha dialog showing the image of a challenge other than the given one. */
    private static AlertDialog dialogFor(ChatHarness h, String previous) throws Exception {
        waitFor("a new captcha", () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // The wait needs a different challenge as well as a showing dialog, so an older dialog
            // cannot satisfy it. The drawable check also waits until the image has loaded.
            return d != null && d.isShowing() && shownChallenge(h) != null && !shownChallenge(h).equals(previous)
                    && ((ImageView) d.findViewById(R.id.captcha_image)).getDrawable() != null;
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void answer(AlertDialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.captcha_answer)).setText(text);
        // Submitting through the dialog's button means the app's own checks run, as a user's tap
        // would.
        dialog.findViewById(R.id.captcha_btn_submit).performClick();
    }

    @Test
    public void theCaptchaIsShownRejectedWhenWrongAndAcceptedWhenRight() throws Exception {
        try (ChatHarness h = new ChatHarness()) {
            // This is set before connecting, so the server asks for a captcha at the app's first
            // start.
            h.server.setCaptchaRequired(true);
            NativeChat chat = h.openChat(false).get();
            h.connect(chat);
            AlertDialog dialog = dialogFor(h, null);
            assertEquals(chat.getString(R.string.main_info_omeglerequiressolvecaptchamsg), ShadowToast.getTextOfLatestToast());

            // An empty answer is stopped inside the app: a toast appears and no /recaptcha post
            // from this client reaches the server.
            answer(dialog, "");
            assertEquals(chat.getString(R.string.captcha_toast_emptyanswer), ShadowToast.getTextOfLatestToast());
            assertEquals(0, h.requests("/recaptcha", h.appId));

            dialog.findViewById(R.id.captcha_btn_info).performClick();
            AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(chat.getString(R.string.captcha_info_msg), shadowOf(info).getMessage().toString());
            info.dismiss();

            String first = shownChallenge(h);
            dialog.findViewById(R.id.captcha_btn_refresh).performClick();
            waitFor("a new image", () -> !first.equals(shownChallenge(h)));
            String refreshed = shownChallenge(h);

            String right = h.server.answerFor(refreshed);
            // This picks a wrong answer: 54321 when the right one happens to be 12345, otherwise
            // 12345.
            answer(dialog, right.equals("12345") ? "54321" : "12345");
            waitFor("the dialog to close", () -> !dialog.isShowing());
            // A wrong answer closes the dialog and brings a new one, so this wait skips the
            // refreshed challenge.
            AlertDialog next = dialogFor(h, refreshed);

            answer(next, h.server.answerFor(shownChallenge(h)));
            waitFor("the dialog to close", () -> !next.isShowing());
            // The server stops asking for captchas before the stranger makes its own /start.
            h.server.setCaptchaRequired(false);
            h.stranger();
            waitForLine(chat, R.string.main_info_chatlog_convstartedmsg);
            // There are two posts, the wrong answer and the right one; the empty answer never left
            // the app.
            assertEquals(2, h.requests("/recaptcha", h.appId));
        }
    }

    @Test
    public void aSoftBanLetsGoOfTheHostTouchesTheGatewayAndTheNextConnectWorks() throws Exception {
        try (ChatHarness h = new ChatHarness()) {
            NativeChat chat = NativeChatTest.chatting(h);
            // This exact stranger message is what leads to the two gateway lines checked next.
            h.stranger.send("Please reload the page for technical reasons.");
            waitForLine(chat, R.string.main_info_omeglebangatewayfollowrequired);
            waitForLine(chat, R.string.main_info_omeglebangatewayfoundcontinueaction);
            // After the soft ban, the chat manager keeps no preferred host.
            assertEquals(null, AppController.getInstance().getChatManager().getPreferredHost());

            // This shows recovery: after the stranger leaves, a fresh connect and a new stranger
            // end with the message box enabled.
            h.stranger.disconnect();
            ChatHarness.waitForConnectButton(chat);
            h.connect(chat);
            h.stranger();
            waitFor("the next conversation", () -> chat.findViewById(R.id.sendmsgtxt).isEnabled());
        }
    }

    @Test
    public void aBanIsAnnounced() throws Exception {
        try (ChatHarness h = new ChatHarness()) {
            NativeChat chat = h.openChat(false).get();
            h.connect(chat);
            // The ban comes after connecting, so the notice arrives during a running session.
            h.server.ban(h.appId);
            waitForLine(chat, R.string.main_info_omeglebanantinudebanrcvdinfomsg);
            // The notice must appear as an advertise-type line, not only as some line.
            assertTrue(ChatHarness.lines(chat, MessageType.STATUS_UPDATE_ADVERTISE)
                    .contains(chat.getString(R.string.main_info_omeglebanantinudebanrcvdinfomsg)));
        }
    }
}
