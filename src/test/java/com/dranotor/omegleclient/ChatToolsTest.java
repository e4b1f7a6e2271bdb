/*
 * Exercises the chat screen's tools through a ChatHarness, which opens NativeChat screens, pairs
 * them with a scripted stranger and keeps the parameters each /start carried. Each test opens its
 * own harness in try-with-resources, so the harness is closed even when an assertion fails. Tests
 * click views, menu items and dialog items. Because replies arrive through background work, they
 * then poll with waitFor and waitForLine. Results are read back from the chat log, toasts, the
 * saved HTML file and the server's recorded start parameters.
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
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.dranotor.omegleclientcommon.ui.ChatMessage;
import com.dranotor.omegleclientcommon.ui.ClickableChatMessage;
import com.dranotor.omegleclientlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * The chat screen's tools: saving the log, interests, the preferences screen and scrolling.
 */
@RunWith(AppTestRunner.class)
public class ChatToolsTest {

    /**
     * Finds the first log line whose text equals the string resource and runs its click listener
     * directly with a null view, standing in for a tap. It throws an AssertionError naming the
     * text when no line matches. The cast expects the matching line to be a ClickableChatMessage.
     */
    private static void tapLine(Activity chat, int stringId) {
        String text = chat.getString(stringId);
        for (ChatMessage m : ChatHarness.log(chat)) {
            if (text.equals(m.getMessage())) {
                ((ClickableChatMessage) m).getClickListener().onClick(null);
                return;
            }
        }
        throw new AssertionError("no line " + text);
    }

    /**
     * Sends two own lines holding HTML special characters and two stranger lines, then lets the
     * stranger leave so that the download line appears. The test then answers the download dialog
     * three times: item 1, item 0 with storage mounted, and item 0 with storage unmounted.
     */
    @Test
    public void theDownloadLineSavesTheWholeLogAsHtmlOnTheSdCard() throws Exception {
        try (ChatHarness h = new ChatHarness()) {
            NativeChat chat = NativeChatTest.chatting(h);
            EditText input = chat.findViewById(R.id.sendmsgtxt);
            for (String mine : new String[] { "hi <there>", "me & you" }) {
                input.setText(mine);
                chat.findViewById(R.id.sendmsgbtn).performClick();
            }
            h.stranger.send("hello");
            h.stranger.send("bye now");
            waitFor("the stranger's lines", () -> count(chat, "bye now") == 1);
            h.stranger.disconnect();
            waitForLine(chat, R.string.main_info_chatlog_downloadlogs);

            // The log size taken before the tap lets the test check that choosing item 1 adds no
            // line.
            int lines = ChatHarness.log(chat).size();
            tapLine(chat, R.string.main_info_chatlog_downloadlogs);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            // The sleep plus idling the main looper gives any background work from item 1 time to
            // post a line before the sizes are compared.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(lines, ChatHarness.log(chat).size());

            // Item 0 is expected to save only while Robolectric reports external storage as
            // mounted.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            tapLine(chat, R.string.main_info_chatlog_downloadlogs);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            // Dropping "%s" from the format leaves the text around the path, so whatever follows
            // that prefix in the saved line is taken as the file path. For a format "Saved: %s",
            // the prefix is "Saved: " and the rest of the line is the path.
            String saved = chat.getString(R.string.main_info_chatlog_logs2sd_savedmsgok).replace("%s", "");
            waitFor("the saved line", () -> ChatHarness.log(chat).stream().anyMatch(m -> m.getMessage().startsWith(saved)));
            String path = ChatHarness.log(chat).stream().filter(m -> m.getMessage().startsWith(saved)).findFirst().get()
                    .getMessage().substring(saved.length());
            File file = new File(path);
            assertEquals(new File(Environment.getExternalStorageDirectory(), "OmglAndr"), file.getParentFile());
            // The name must be eight digits, an underscore, then three two-digit groups joined by
            // hyphens, ending in .html, e.g. 12345678_12-34-56.html.
            assertTrue(file.getName(), file.getName().matches("\\d{8}_\\d{2}-\\d{2}-\\d{2}\\.html"));
            String html = new String(Files.readAllBytes(file.toPath()), "UTF-8");
            // The user's angle brackets and ampersand must appear as HTML entities, and each
            // message follows its speaker label and a closing span.
            assertTrue(html.contains("You:</span> hi &lt;there&gt;"));
            assertTrue(html.contains("You:</span> me &amp; you"));
            assertTrue(html.contains("Stranger:</span> hello"));
            assertTrue(html.contains("Stranger:</span> bye now"));
            // Status lines such as the stranger's disconnect are written to the file as well as
            // the messages.
            assertTrue(html.contains(chat.getString(R.string.main_info_chatlog_convstoppedbystranger)));

            // With storage unmounted, the same choice must add the no-SD-card failure line instead
            // of saving.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
            tapLine(chat, R.string.main_info_chatlog_downloadlogs);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            waitForLine(chat, R.string.main_info_chatlog_logs2sd_savedmsgfailednosdavailable);
        }
    }

    /**
     * A plain chat hides the set-interests menu item, and an interests-mode chat shows it. An
     * interests-mode chat also opens the interests dialog as soon as it is created, which is why
     * the dialog is already showing here.
     */
    @Test
    public void interestsAreAskedInInterestsModeAndSentWithTheNextStart() throws Exception {
        try (ChatHarness h = new ChatHarness()) {
            NativeChat plain = h.openChat(false).get();
            RoboMenu menu = new RoboMenu(plain);
            plain.onCreateOptionsMenu(menu);
            assertFalse(menu.findItem(R.id.main_menu_setinterests).isVisible());

            NativeChat chat = h.openChat(true).get();
            menu = new RoboMenu(chat);
            chat.onCreateOptionsMenu(menu);
            assertTrue(menu.findItem(R.id.main_menu_setinterests).isVisible());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            ((EditText) shadowOf(dialog).getView()).setText("music, films , ,art");
            ChatHarness.click(dialog, AlertDialog.BUTTON_POSITIVE);
            assertEquals(String.format(chat.getString(R.string.interestsdialog_toast_interestsset), 3), ShadowToast.getTextOfLatestToast());
            h.connect(chat);
            assertEquals("[\"music\",\"films\",\"art\"]", h.server.getStartParams(h.appId).get("topics"));
            // The new stranger shares "art", so a conversation can start with these topics.
            h.stranger = h.stranger("art");
            waitForLine(chat, R.string.main_info_chatlog_convstartedmsg);
            h.stranger.disconnect();

            shadowOf(chat).clickMenuItem(R.id.main_menu_setinterests);
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Reopening the dialog shows the stored interests joined again with ", ".
            assertEquals("music, films, art", ((EditText) shadowOf(dialog).getView()).getText().toString());
            ((EditText) shadowOf(dialog).getView()).setText(" , ");
            ChatHarness.click(dialog, AlertDialog.BUTTON_POSITIVE);
            assertEquals(String.format(chat.getString(R.string.interestsdialog_toast_interestsset), 0), ShadowToast.getTextOfLatestToast());
            // The stranger's disconnect resets the controls, so the test waits for the connect
            // button before connecting again.
            ChatHarness.waitForConnectButton(chat);
            h.connect(chat);
            assertNull(h.server.getStartParams(h.appId).get("topics"));
        }
    }

    /**
     * Opens the preferences screen through the menu and builds ChatPreferences from the intent the
     * chat started for a result. It switches from the phone's own language to "de" and hands back
     * RESULT_CANCELED. The next /start still carries lang=de.
     */
    @Test
    public void aLanguageChosenInThePreferencesGoesWithTheNextStart() throws Exception {
        try (ChatHarness h = new ChatHarness()) {
            NativeChat chat = h.openChat(false).get();
            shadowOf(chat).clickMenuItem(R.id.main_menu_preferences);
            Intent opened = shadowOf(chat).getNextStartedActivityForResult().intent;
            PreferenceActivity prefs = Robolectric.buildActivity(ChatPreferences.class, opened).setup().get();
            CheckBoxPreference own = (CheckBoxPreference) prefs.findPreference("pref_chatwithownlanguage");
            ListPreference chosen = (ListPreference) prefs.findPreference("pref_chatwithlanguagechosen");
            assertTrue(own.isChecked());
            // The language list stays disabled while the own-language box is checked.
            assertFalse(chosen.isEnabled());
            own.setChecked(false);
            chosen.setValue("de");
            prefs.finish();
            shadowOf(chat).receiveResult(opened, Activity.RESULT_CANCELED, null);

            h.connect(chat);
            assertEquals("de", h.server.getStartParams(h.appId).get("lang"));
        }
    }

    /**
     * After each new stranger line, the selected position must be the last index: with 7 lines in
     * the log, position 6.
     */
    @Test
    public void theListShowsItsLastLineAfterEachNewLine() throws Exception {
        try (ChatHarness h = new ChatHarness()) {
            NativeChat chat = NativeChatTest.chatting(h);
            ListView list = chat.findViewById(R.id.chatlogListView);
            for (int i = 0; i < 3; i++) {
                h.stranger.send("line " + i);
                // The lambda needs an effectively final copy of the loop counter.
                int n = i;
                waitFor("line " + i, () -> count(chat, "line " + n) == 1);
                // One second of virtual time runs tasks the screen posts with a delay before the
                // selection is read.
                shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
                assertEquals(ChatHarness.log(chat).size() - 1, list.getSelectedItemPosition());
            }
        }
    }
}
