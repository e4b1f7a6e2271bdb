/*
 * Checks how the chat log is coloured and drawn under each theme setting: the day and night menu
 * items, the themes screen with its save, reset and back buttons, the custom colour screen, the
 * colour rules of the legacy helpers, and row reuse in two adapters. The Themes helper opens the
 * themes screen from the chat's menu and hands its result back through receiveResult, so the chat
 * applies a choice as it would after a real return. rows() builds a fresh adapter from the stored
 * theme and draws three sample rows. The colour helpers search the result for a text and return
 * the ForegroundColorSpan colour over its first character, or 0 when the text is absent.
 */
package com.dranotor.omegleclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dranotor.omegleclientcommon.ui.ChatMessage;
import com.dranotor.omegleclientcommon.ui.ClickableChatMessage;
import com.dranotor.omegleclientcommon.ui.MessageInsertTask.MessageType;
import com.dranotor.omegleclientcommon.ui.themes.ChatLogBaseAdapter;
import com.dranotor.omegleclientcommon.ui.themes.ThemesManager;
import com.dranotor.omegleclientcommon.ui.themes.bubbles.adapter.implementations.BubblesTheme1A_Wide_UserLeft_ChatLogMessageAdapter;
import com.dranotor.omegleclientcommon.ui.themes.bubbles.adapter.implementations.BubblesTheme1B_Tight_UserLeft_ChatLogMessageAdapter;
import com.dranotor.omegleclientcommon.ui.themes.bubbles.adapter.implementations.BubblesTheme1C_Wide_UserRight_ChatLogMessageAdapter;
import com.dranotor.omegleclientcommon.ui.themes.bubbles.adapter.implementations.BubblesTheme1D_Tight_UserRight_ChatLogMessageAdapter;
import com.dranotor.omegleclientcommon.ui.themes.legacy.adapter.LegacyThemeChatLogHelpers;
import com.dranotor.omegleclientcommon.ui.themes.legacy.adapter.LegacyThemeChatLogMessageAdapter;
import com.dranotor.omegleclientcommon.ui.themes.legacy.adapter.NativeThemeChatLogMessageAdapter;
import com.dranotor.omegleclientlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Day and night colours, the themes screen, the colour screen and the six chat-log looks, from
 * the chat screen the app opens.
 */
@RunWith(AppTestRunner.class)
public class ThemesTest {

    /**
     * Each menu choice is checked after recreate(), so the assertions read the stored setting and
     * not just the live views.
     */
    @Test
    public void dayAndNightRecolourTheLogAndStayAfterARebuild() throws Exception {
        try (ChatHarness h = new ChatHarness()) {
            ActivityController<NativeChat> c = h.openChat(false);
            shadowOf(c.get()).clickMenuItem(R.id.main_menu_color_nighttheme);
            assertEquals(c.get().getString(R.string.colorthemes_toast_nightthemeenabled), ShadowToast.getTextOfLatestToast());
            c.recreate();
            assertEquals(R.drawable.all_background_dark, background(c.get()));
            // The night body colour is 0xFFC0C0C0; in day mode it is opaque black.
            assertEquals(0xFFC0C0C0, colour(rows(c.get()).get(0), "mine"));

            shadowOf(c.get()).clickMenuItem(R.id.main_menu_color_daytheme);
            assertEquals(c.get().getString(R.string.colorthemes_toast_daythemenabled), ShadowToast.getTextOfLatestToast());
            c.recreate();
            assertEquals(R.drawable.intromenu_bg, background(c.get()));
            assertEquals(0xFF000000, colour(rows(c.get()).get(0), "mine"));
        }
    }

    @Test
    public void themesScreenSavesEachLookResetsAndBacksOut() throws Exception {
        // class (spinner position), wide, user right (null: the box is disabled), colours, the look drawn
        Object[][] looks = {
                {2, true, false, R.id.themesprefsRadioColorsModeDay, BubblesTheme1A_Wide_UserLeft_ChatLogMessageAdapter.class},
                {2, false, true, R.id.themesprefsRadioColorsModeDay, BubblesTheme1D_Tight_UserRight_ChatLogMessageAdapter.class},
                {1, null, null, R.id.themesprefsRadioColorsModeNight, LegacyThemeChatLogMessageAdapter.class},
                {2, false, false, R.id.themesprefsRadioColorsModeDay, BubblesTheme1B_Tight_UserLeft_ChatLogMessageAdapter.class},
                {0, null, null, R.id.themesprefsRadioColorsModeDay, NativeThemeChatLogMessageAdapter.class},
                {2, true, true, R.id.themesprefsRadioColorsModeDay, BubblesTheme1C_Wide_UserRight_ChatLogMessageAdapter.class}};
        try (ChatHarness h = new ChatHarness()) {
            NativeChat chat = h.openChat(false).get();
            // Each pass opens a new themes screen whose boxes start from the previous saved look,
            // and check() clicks a box only when its state must change.
            for (Object[] look : looks) {
                Themes t = new Themes(chat);
                // Idling after the selection lets the screen enable or disable the two boxes
                // before check() asserts their enabled state.
                t.spinner().setSelection((Integer) look[0]);
                shadowOf(Looper.getMainLooper()).idle();
                t.check(R.id.themesprefsIsWideCheckbox, (Boolean) look[1]);
                t.check(R.id.themesprefsIsUserRightCheckbox, (Boolean) look[2]);
                t.screen.findViewById((Integer) look[3]).performClick();
                // Save must finish with RESULT_OK, and the chat must switch its adapter to the
                // look's class.
                assertEquals(Activity.RESULT_OK, t.returnAfter(R.id.themesprefsBtnSave));
                assertEquals(chat.getString(R.string.themesprefs_toast_saveddataok), ShadowToast.getTextOfLatestToast());
                assertEquals(look[4], adapter(chat).getClass());
                boolean night = (Integer) look[3] == R.id.themesprefsRadioColorsModeNight;
                assertEquals(night ? R.drawable.all_background_dark : R.drawable.intromenu_bg, background(chat));
                ArrayList<View> rows = rows(chat);
                // Both bodies take the mode's colour, while the status line is grey in either
                // mode.
                int body = night ? 0xFFC0C0C0 : Color.BLACK;
                assertEquals(body, colour(rows.get(0), "mine"));
                assertEquals(body, colour(rows.get(1), "theirs"));
                assertEquals(Color.parseColor("grey"), colour(rows.get(2), "a status"));
            }

            // The last saved look is position 2 with both boxes on, and the reopened screen must
            // show exactly that.
            Themes t = new Themes(chat);
            assertEquals(2, t.spinner().getSelectedItemPosition());
            assertTrue(((CheckBox) t.screen.findViewById(R.id.themesprefsIsWideCheckbox)).isChecked());
            assertTrue(((CheckBox) t.screen.findViewById(R.id.themesprefsIsUserRightCheckbox)).isChecked());
            // Reset overrides the unsaved night click: the chat returns to the native adapter and
            // to DAY mode.
            t.screen.findViewById(R.id.themesprefsRadioColorsModeNight).performClick();
            t.returnAfter(R.id.themesprefsBtnReset);
            assertEquals(NativeThemeChatLogMessageAdapter.class, adapter(chat).getClass());
            assertEquals("DAY", ThemesManager.getCurColorMode(chat.getPreferences()));

            // Back ends with RESULT_CANCELED and the spinner change is not stored, so the theme
            // stays NATIVEUI1A, the value left by the reset.
            t = new Themes(chat);
            t.spinner().setSelection(1);
            assertEquals(Activity.RESULT_CANCELED, t.returnAfter(R.id.themesprefsBtnBack));
            assertEquals("NATIVEUI1A", ThemesManager.getCurTheme(chat.getPreferences()));
            assertEquals(NativeThemeChatLogMessageAdapter.class, adapter(chat).getClass());
        }
    }

    @Test
    public void colourScreenStoresPickedColoursThatTheLogUses() throws Exception {
        String[] keys = {"USER_NICKNAME_COLOR", "USER_BODY_COLOR", "STRANGER_NICKNAME_COLOR", "STRANGER_BODY_COLOR",
                "STRANGER_STATUS_ISTYPING_COLOR", "STATUS_UPDATE_CONNECTING_COLOR", "STATUS_UPDATE_DISCONNECTED_COLOR",
                "STATUS_UPDATE_ADVERTISE_COLOR"};
        try (ChatHarness h = new ChatHarness()) {
            NativeChat chat = h.openChat(false).get();
            Themes t = new Themes(chat);
            View configure = t.screen.findViewById(R.id.themesprefsBtnConfigureThemes);
            // Configure stays disabled until custom mode is picked. It then opens the colour
            // screen with request code 101.
            assertFalse(configure.isEnabled());
            t.screen.findViewById(R.id.themesprefsRadioColorsModeCustom).performClick();
            configure.performClick();
            IntentForResult open = shadowOf(t.screen).getNextStartedActivityForResult();
            assertEquals(101, open.requestCode);
            assertEquals(OmegleColorPreferences.class.getName(), open.intent.getComponent().getClassName());
            Activity colours = Robolectric.buildActivity(OmegleColorPreferences.class, open.intent).setup().get();
            ViewGroup entries = colours.findViewById(R.id.colorprefs_entries);
            SharedPreferences misc = colours.getSharedPreferences("MISC", Context.MODE_PRIVATE);
            // For each of the eight keys in order, a cancelled picker must store nothing, and an
            // accepted pure red must store "#ff0000". This ties entry i to keys[i].
            for (int i = 0; i < keys.length; i++) {
                entries.getChildAt(i).performClick();
                ChatHarness.click(picker(), AlertDialog.BUTTON_NEGATIVE);
                assertNull(misc.getString(keys[i], null));
                entries.getChildAt(i).performClick();
                pickRed(picker());
                ChatHarness.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
                assertEquals(keys[i], "#ff0000", misc.getString(keys[i], null));
            }
            colours.findViewById(R.id.colorprefs_btn_back).performClick();
            assertTrue(colours.isFinishing());
            // The colour screen's result is handed to the themes screen by hand. Save then applies
            // CUSTOM mode, and the user's body is drawn red.
            shadowOf(t.screen).receiveResult(open.intent, shadowOf(colours).getResultCode(), shadowOf(colours).getResultIntent());
            t.returnAfter(R.id.themesprefsBtnSave);
            assertEquals("CUSTOM", ThemesManager.getCurColorMode(chat.getPreferences()));
            assertEquals(0xFFFF0000, colour(rows(chat).get(0), "mine"));

            // Reset on the finished colour screen empties the whole MISC preferences file.
            colours.findViewById(R.id.colorprefs_btn_reset).performClick();
            assertTrue(misc.getAll().isEmpty());
        }
    }

    @Test
    public void colourRulesDefaultsSharedStatusKeyAndBubbleNight() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Default colours: blue for the user's label, red for the stranger's label, and black for
        // the stranger's body.
        assertEquals(Color.BLUE, colour(line(MessageType.USER, "mine"), "You"));
        assertEquals(Color.RED, colour(line(MessageType.STRANGER, "theirs"), "Stranger"));
        assertEquals(Color.BLACK, colour(line(MessageType.STRANGER, "theirs"), "theirs"));

        // the types without a key of their own take the disconnected colour
        LegacyThemeChatLogHelpers.saveColorPref(MessageType.STATUS_UPDATE_DISCONNECTED, 0x123456, ctx);
        // 0x123456 is saved without alpha and read back as 0xFF123456, so only RGB is stored.
        assertEquals(0xFF123456, colour(line(MessageType.STATUS_UPDATE_BLUE, "blue"), "blue"));
        // a red part below 0x10 keeps its zeros: blue is read back as blue
        LegacyThemeChatLogHelpers.saveColorPref(MessageType.STATUS_UPDATE_DISCONNECTED, Color.BLUE, ctx);
        assertEquals(Color.BLUE, LegacyThemeChatLogHelpers.getAndroidColorByMsgFrom(MessageType.STATUS_UPDATE_DISCONNECTED, ctx));

        // bubbles at night: a black background only, the bodies keep their day colour
        ChatLogBaseAdapter bubbles = new BubblesTheme1A_Wide_UserLeft_ChatLogMessageAdapter(null, ctx, new ArrayList<>());
        // Night on a bubbles adapter writes a single MISC key, the log background "#000000". Day
        // removes it again, leaving MISC empty.
        bubbles.switchToNightTheme(false, ctx, null);
        SharedPreferences misc = ctx.getSharedPreferences("MISC", Context.MODE_PRIVATE);
        assertEquals(Collections.singletonMap("CHATLOG_BACKGROUND_COLOR_COLOR", "#000000"), misc.getAll());
        bubbles.switchToDayTheme(false, ctx, null);
        assertTrue(misc.getAll().isEmpty());
    }

    /**
     * One row view is drawn for the clickable update line and then reused for a plain stranger
     * line, in both the legacy and the native adapter. A total of 2 clicks means only the first
     * click of each adapter counted, so the reused row lost the listener.
     */
    @Test
    public void aRecycledLogRowKeepsNoClickOfItsEarlierMessage() {
        Context ctx = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda change the count.
        int[] clicks = {0};
        List<ChatMessage> lines = Arrays.asList(
                new ClickableChatMessage(MessageType.STATUS_UPDATE_ADVERTISE, "update", v -> clicks[0]++),
                new ChatMessage(MessageType.STRANGER, "plain"));
        for (ChatLogBaseAdapter adapter : new ChatLogBaseAdapter[] {
                new LegacyThemeChatLogMessageAdapter(null, ctx, lines), new NativeThemeChatLogMessageAdapter(null, ctx, lines)}) {
            View row = adapter.getView(0, null, null);
            row.findViewById(R.id.chatitem_itemMsg).performClick();
            adapter.getView(1, row, null).findViewById(R.id.chatitem_itemMsg).performClick();
        }
        assertEquals(2, clicks[0]);
    }

    /**
     * Builds the full styled text the legacy helpers produce for one message, so span colours can
     * be read from it.
     */
    static CharSequence line(MessageType type, String text) {
        return LegacyThemeChatLogHelpers.getFullCharSequence(new ChatMessage(type, text), RuntimeEnvironment.getApplication());
    }

    /** The themes screen opened from the chat's menu, its result fed back to the chat. */
    static final class Themes {
        final NativeChat chat;
        final IntentForResult opened;
        final Activity screen;

        /**
         * Asserts request code 103 and builds the screen from the intent the chat started. Idling
         * the main looper lets posted setup finish before the views are read.
         */
        Themes(NativeChat chat) {
            this.chat = chat;
            shadowOf(chat).clickMenuItem(R.id.main_menu_themes);
            opened = shadowOf(chat).getNextStartedActivityForResult();
            assertEquals(103, opened.requestCode);
            screen = Robolectric.buildActivity(ThemesPreferences.class, opened.intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }

        Spinner spinner() {
            return screen.findViewById(R.id.themesprefsThemeImplementationSpinner);
        }

        /**
         * A null value means the box must be disabled and is left alone. Otherwise the box must be
         * enabled, and it is clicked only when its state differs, since a click toggles it.
         */
        void check(int id, Boolean checked) {
            CheckBox box = screen.findViewById(id);
            assertEquals(checked != null, box.isEnabled());
            if (checked != null && checked != box.isChecked()) {
                box.performClick();
            }
        }

        /**
         * Clicks a button that must finish the screen, hands its result code and intent to the
         * chat as the answer to request 103, and returns the code to the caller.
         */
        int returnAfter(int button) {
            screen.findViewById(button).performClick();
            assertTrue(screen.isFinishing());
            int code = shadowOf(screen).getResultCode();
            shadowOf(chat).receiveResult(opened.intent, code, shadowOf(screen).getResultIntent());
            return code;
        }
    }

    static AlertDialog picker() {
        // Idling lets the dialog opened by the entry click show. The hue view check confirms it is
        // the colour picker.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue));
        return dialog;
    }

    /** Touches the top of the hue bar and the top right of the square: pure red. */
    static void pickRed(AlertDialog dialog) {
        touch(dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue), 0, 0);
        View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // The square's measured width is its right edge, and y 0 is its top.
        touch(square, square.getMeasuredWidth(), 0);
    }

    /**
     * Down and up are sent at the same point and time straight to the view's dispatchTouchEvent,
     * so no parent is involved.
     */
    static void touch(View v, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    static ChatLogBaseAdapter adapter(NativeChat chat) {
        return (ChatLogBaseAdapter) ((ListView) chat.findViewById(R.id.chatlogListView)).getAdapter();
    }

    static int background(NativeChat chat) {
        // Returns the drawable resource id the list background was created from, for comparison
        // with R.drawable ids.
        return shadowOf(chat.findViewById(R.id.chatlogListView).getBackground()).getCreatedFromResId();
    }

    /** Rows of a log of a USER, a STRANGER and a status line, drawn as the chat's stored theme draws. */
    static ArrayList<View> rows(NativeChat chat) {
        ArrayList<ChatMessage> log = new ArrayList<>(Arrays.asList(new ChatMessage(MessageType.USER, "mine"),
                new ChatMessage(MessageType.STRANGER, "theirs"), new ChatMessage(MessageType.STATUS_UPDATE_DISCONNECTED, "a status")));
        ChatLogBaseAdapter a = new ThemesManager().buildChatLogBaseAdapter(chat, chat, log);
        // The built adapter must have the same class as the chat's live one, so the rows match
        // what the log shows.
        assertEquals(adapter(chat).getClass(), a.getClass());
        ArrayList<View> rows = new ArrayList<>();
        for (int i = 0; i < log.size(); i++) {
            rows.add(a.getView(i, null, chat.findViewById(R.id.chatlogListView)));
        }
        return rows;
    }

    /** The colour the text is drawn in, 0 if it is not there. */
    static int colour(CharSequence s, String text) {
        int at = s.toString().indexOf(text);
        // Only the span covering the text's first character is read.
        return at < 0 ? 0 : ((Spanned) s).getSpans(at, at + 1, ForegroundColorSpan.class)[0].getForegroundColor();
    }

    /** The colour a row draws the given text in. */
    static int colour(View v, String text) {
        // A TextView answers only if it draws the text with a non-zero colour. Otherwise children
        // are searched depth first, and the first non-zero colour found is returned, so a colour
        // of exactly 0 reads as absent.
        if (v instanceof TextView && colour(((TextView) v).getText(), text) != 0) {
            return colour(((TextView) v).getText(), text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                int c = colour(((ViewGroup) v).getChildAt(i), text);
                if (c != 0) {
                    return c;
                }
            }
        }
        return 0;
    }
}
