/*
 * Turns chat messages into colour-tagged HTML for the legacy themes and stores the colours that
 * tagging uses. Colours are strings in the private "MISC" shared preferences file, one key per
 * message type, and per nickname or body part for user and stranger lines. formatConfKeyByMsg
 * builds those keys, and getColorByMsgFrom reads them with a fixed default per type, so an empty
 * file gives the stock palette. The header and message builders wrap text in font tags, and
 * getFullCharSequence joins and parses both. Night mode clears the file and writes three colours
 * back; day mode only clears it.
 */
package com.dranotor.omegleclientcommon.ui.themes.legacy.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;

import com.dranotor.omegleclientcommon.ui.ChatMessage;
import com.dranotor.omegleclientcommon.ui.MessageInsertTask.MessageType;
import com.dranotor.omegleclientcommon.ui.MessageInsertTask.NickDisplayMode;

public class LegacyThemeChatLogHelpers
{

    protected static final String DEBUGKEY = LegacyThemeChatLogHelpers.class.getSimpleName();

    /**
     * Uses NickDisplayMode.NONE, so for USER and STRANGER neither the nickname key nor the body
     * key is read, and the result stays "black". For every other type the mode makes no
     * difference.
     */
    public static String getColorByMsgFrom(MessageType msgType, Context context)
    {
        return getColorByMsgFrom(msgType, NickDisplayMode.NONE, context);
    }

    /**
     * Builds the bold sender label in its nickname colour. For example, a stranger with the
     * default colour and appendColon true gives <font color='red'><b>Stranger:</b></font>. Status
     * and service messages reach the default branch and get an empty header, so only chat and
     * typing lines carry a label.
     */
    public static String getHeaderCharSequenceMsgFrom(ChatMessage msg, Context context, boolean appendColon)
    {
        switch (msg.getFrom())
        {
        case STRANGER:
        {
            return "<font color='" + LegacyThemeChatLogHelpers.getColorByMsgFrom(MessageType.STRANGER, NickDisplayMode.NICKNAME, context) + "'><b>Stranger"
                    + (appendColon ? ":" : "") + "</b></font>";
        }
        case USER:
        {
            return "<font color='" + LegacyThemeChatLogHelpers.getColorByMsgFrom(MessageType.USER, NickDisplayMode.NICKNAME, context) + "'><b>You"
                    + (appendColon ? ":" : "") + "</b></font>";
        }
        case STRANGER_STATUS_ISTYPING:
        {
            return "<font color='" + LegacyThemeChatLogHelpers.getColorByMsgFrom(MessageType.STRANGER_STATUS_ISTYPING, context) + "'><b>Stranger"
                    + (appendColon ? ":" : "") + "</b></font>";
        }
        default:
        {
            return "";
        }
        }
    }

    /**
     * Only timeStr is used, and its colour is fixed grey rather than taken from the stored
     * colours.
     */
    public static String getBubbleThemeTimeCharSequenceMsgFrom(ChatMessage msg, Context context, String timeStr)
    {
        return "<font color='grey'>" + timeStr + "</font>";
    }

    /**
     * Only USER and STRANGER text is HTML-encoded, so markup typed in chat shows as literal
     * characters. Typing, status and service texts go in raw, and any markup in them is rendered.
     * The leading space in the first three cases separates the body from the header that
     * getFullCharSequence puts in front.
     */
    public static String getMessageCharSequenceMsgFrom(ChatMessage msg, Context context)
    {
        switch (msg.getFrom())
        {
        case STRANGER:
        {
            return " <font color='" + LegacyThemeChatLogHelpers.getColorByMsgFrom(MessageType.STRANGER, NickDisplayMode.BODY, context) + "'>" + htmlEncodeMessage(msg.getMessage()) + "</font>";
        }
        case USER:
        {
            return " <font color='" + LegacyThemeChatLogHelpers.getColorByMsgFrom(MessageType.USER, NickDisplayMode.BODY, context) + "'>" + htmlEncodeMessage(msg.getMessage()) + "</font>";
        }
        case STRANGER_STATUS_ISTYPING:
        {
            return " <font color='" + LegacyThemeChatLogHelpers.getColorByMsgFrom(MessageType.STRANGER_STATUS_ISTYPING, context) + "'>" + msg.getMessage() + "</font>";
        }
        case STATUS_UPDATE_CONNECTING:
        {
            return "<font color='" + LegacyThemeChatLogHelpers.getColorByMsgFrom(MessageType.STATUS_UPDATE_CONNECTING, context) + "'>" + msg.getMessage() + "</font>";
        }
        case STATUS_UPDATE_ADVERTISE:
        {
            return "<font color='" + LegacyThemeChatLogHelpers.getColorByMsgFrom(MessageType.STATUS_UPDATE_ADVERTISE, context) + "'>" + msg.getMessage() + "</font>";
        }
        case SERVICE_MSG_APPEXPIRED:
        {
            // STATUS_UPDATE_BLUE has no case of its own in getColorByMsgFrom. This line therefore
            // takes the default branch and shows the STATUS_UPDATE_DISCONNECTED colour, grey
            // unless a value is stored.
            return "<font color='" + LegacyThemeChatLogHelpers.getColorByMsgFrom(MessageType.STATUS_UPDATE_BLUE, context) + "'>" + msg.getMessage() + "</font>";
        }
        default:
        {
            // Every type not listed above, disconnects included, uses the
            // STATUS_UPDATE_DISCONNECTED colour.
            return "<font color='" + LegacyThemeChatLogHelpers.getColorByMsgFrom(MessageType.STATUS_UPDATE_DISCONNECTED, context) + "'>" + msg.getMessage() + "</font>";
        }
        }
    }

    /**
     * A null message stays null, and the caller's string concatenation then renders it as the text
     * "null".
     */
    private static String htmlEncodeMessage(String message)
    {
        return (message != null) ? TextUtils.htmlEncode(message) : null;
    }

    /**
     * Joins the header with colon and the body, e.g. "<font ...><b>You:</b></font> <font
     * ...>hi</font>". Html.fromHtml turns that markup into styled text.
     */
    public static CharSequence getFullCharSequence(ChatMessage msg, Context context)
    {
        return Html.fromHtml(getHeaderCharSequenceMsgFrom(msg, context, true) + getMessageCharSequenceMsgFrom(msg, context));
    }

    /**
     * Each call opens the preferences and reads one key with no caching, so a colour saved by
     * saveColorPref shows on the next call. The "black" start value survives only for USER or
     * STRANGER with a mode other than NICKNAME or BODY.
     */
    private static String getColorByMsgFrom(MessageType messageType, NickDisplayMode nickDisplayMode, Context context)
    {
        String colorStr = "black";
        SharedPreferences preferences = getUiColorsPersistence(context);

        switch (messageType)
        {
        case STRANGER:
        {
            // Default color to red
            // Default color to black
            if (nickDisplayMode == NickDisplayMode.NICKNAME)
            {
                colorStr = preferences.getString(LegacyThemeChatLogHelpers.formatConfKeyByMsg(MessageType.STRANGER, NickDisplayMode.NICKNAME), "red");
            }
            else if (nickDisplayMode == NickDisplayMode.BODY)
            {
                colorStr = preferences.getString(LegacyThemeChatLogHelpers.formatConfKeyByMsg(MessageType.STRANGER, NickDisplayMode.BODY), "black");
            }
            break;
        }
        case USER:
        {
            // Default color to blue
            if (nickDisplayMode == NickDisplayMode.NICKNAME)
            {
                colorStr = preferences.getString(LegacyThemeChatLogHelpers.formatConfKeyByMsg(MessageType.USER, NickDisplayMode.NICKNAME), "blue");
            }
            else if (nickDisplayMode == NickDisplayMode.BODY)
            {
                colorStr = preferences.getString(LegacyThemeChatLogHelpers.formatConfKeyByMsg(MessageType.USER, NickDisplayMode.BODY), "black");
            }
            break;
        }
        case STRANGER_STATUS_ISTYPING:
        {
            // Default color to grey
            colorStr = preferences.getString(LegacyThemeChatLogHelpers.formatConfKeyByMsg(MessageType.STRANGER_STATUS_ISTYPING), "grey");
            break;
        }
        case STATUS_UPDATE_CONNECTING:
        {
            // Default color to green
        	colorStr = preferences.getString(LegacyThemeChatLogHelpers.formatConfKeyByMsg(MessageType.STATUS_UPDATE_CONNECTING), "green");
            break;
        }
        case STATUS_UPDATE_ADVERTISE:
        {
        	// Default color to lightish orange
            colorStr = preferences.getString(LegacyThemeChatLogHelpers.formatConfKeyByMsg(MessageType.STATUS_UPDATE_ADVERTISE), "#FF8040");
            break;
        }
        case SERVICE_MSG_APPEXPIRED:
        {
        	// Defaults to blue
            colorStr = preferences.getString(LegacyThemeChatLogHelpers.formatConfKeyByMsg(MessageType.SERVICE_MSG_APPEXPIRED), "blue");
            break;
        }

        // The background colour is kept in the same file under CHATLOG_BACKGROUND_COLOR_COLOR,
        // because formatConfKeyByMsg appends _COLOR to the type name.
        case CHATLOG_BACKGROUND_COLOR:
        {
            // Default to white
            colorStr = preferences.getString(LegacyThemeChatLogHelpers.formatConfKeyByMsg(MessageType.CHATLOG_BACKGROUND_COLOR), "white");
            break;
        }
        // Every unlisted type reads the STATUS_UPDATE_DISCONNECTED_COLOR key, so all of them share
        // one stored colour, grey by default.
        default:
        {
            // Default color to grey
            colorStr = preferences.getString(LegacyThemeChatLogHelpers.formatConfKeyByMsg(MessageType.STATUS_UPDATE_DISCONNECTED), "grey");
            break;
        }
        }
        return colorStr;
    }

    /**
     * Shortcut for types whose key ignores the mode. For USER or STRANGER it produces a key such
     * as USER_NONE_COLOR.
     */
    private static String formatConfKeyByMsg(MessageType fromWho)
    {
        return formatConfKeyByMsg(fromWho, NickDisplayMode.NONE);
    }

    /**
     * This is the one store behind every colour read and write here. resetColorPrefs clears the
     * whole "MISC" file, so any other keys kept in it are removed as well.
     */
    private static SharedPreferences getUiColorsPersistence(Context context)
    {
        return context.getSharedPreferences("MISC", Context.MODE_PRIVATE);
    }

    /**
     * USER and STRANGER keys include the mode: STRANGER with NICKNAME gives
     * STRANGER_NICKNAME_COLOR. Every other type drops the mode: STATUS_UPDATE_CONNECTING gives
     * STATUS_UPDATE_CONNECTING_COLOR. Reads and writes stay in step only while both build their
     * keys through this method.
     */
    private static String formatConfKeyByMsg(MessageType fromWho, NickDisplayMode nickDisplayMode)
    {
        String toRet = "";

        switch (fromWho)
        {
        case USER:
        case STRANGER:
        {
            toRet = fromWho.name() + "_" + nickDisplayMode.name() + "_COLOR";
            break;
        }
        default:
        {
            toRet = fromWho.name() + "_" + "COLOR";
            break;
        }
        }
        return toRet;
    }

    /**
     * Goes through the NONE-mode lookup, so USER and STRANGER come back black whatever is stored
     * for them.
     */
    public static int getAndroidColorByMsgFrom(MessageType messageType, Context context)
    {
        return htmlColorToAndroidColor(getColorByMsgFrom(messageType, context));
    }

    /**
     * Named colours such as "grey" pass straight to Color.parseColor, which throws
     * IllegalArgumentException for names it does not know. A string containing '#' is padded with
     * trailing zeros to seven characters and given opaque alpha. So "#c0c0c0" becomes "#FFc0c0c0",
     * and "#F80" becomes "#F80000" and then "#FFF80000"; shorthand is padded, not expanded. It
     * expects six hex digits after the '#', which is the form saveColorPref writes.
     */
    public static int htmlColorToAndroidColor(String color)
    {
        if (color != null)
        {
            if (color.indexOf("#") != -1)
            {
                // Android is AARRGGBB
                // Web is #RRGGBB ...
                // Translate web to android.
                while (color.length() < 7)
                {
                    color += "0"; // Append 0 until we get hex
                    // of 6 digits to translate into a
                    // color.
                }
                // Keeps only what follows the first '#', so any text before it is dropped.
                color = "#FF" + color.substring(color.indexOf("#") + 1, color.length());
            }
        }
        return Color.parseColor(color);
    }

    /**
     * Clears the file first so every colour not written here falls back to its default. It then
     * stores a black background and light grey body text for both sides, while the nickname
     * colours keep their red and blue defaults.
     */
    public static void switchToNightTheme(Context context)
    {
        resetColorPrefs(context);
        
        // Alpha is masked off and all six digits are kept, so black is stored as "#000000".
        saveColorPref(MessageType.CHATLOG_BACKGROUND_COLOR, 0xFF000000, context);
        // 0xFFC0C0C0 is stored as "#c0c0c0", lower case from the %06x format, which
        // htmlColorToAndroidColor reads back as 0xFFC0C0C0.
        saveColorPref(MessageType.USER, NickDisplayMode.BODY,0xFFC0C0C0, context);
        saveColorPref(MessageType.STRANGER, NickDisplayMode.BODY,0xFFC0C0C0, context);

    }

    /**
     * Day mode is simply the empty file, where every lookup returns its built-in default.
     */
    public static void switchToDayTheme(Context context)
    {
        resetColorPrefs(context);
    }

    /**
     * Removes every key in "MISC". commit writes synchronously, so reads made right after see the
     * empty file.
     */
    public static void resetColorPrefs(Context context)
    {
        SharedPreferences.Editor editor = LegacyThemeChatLogHelpers.getUiColorsPersistence(context).edit();
        editor.clear();
        editor.commit();        
    }

    /**
     * Writes under the mode-less key, which is the key read for types other than USER and
     * STRANGER.
     */
    public static void saveColorPref(MessageType messageType, int color, Context context)
    {
        saveColorPref(messageType, NickDisplayMode.NONE, color, context);
    }

    /**
     * Alpha is masked off, so a colour comes back through htmlColorToAndroidColor fully opaque.
     * For example, 0x80123456 is saved as "#123456" and read back as 0xFF123456.
     */
    public static void saveColorPref(MessageType messageType, NickDisplayMode nickDisplayMode, int color, Context context)
    {
        SharedPreferences.Editor editor = getUiColorsPersistence(context).edit();
        editor.putString(formatConfKeyByMsg(messageType, nickDisplayMode), String.format("#%06x", color & 0x00FFFFFF));
        editor.commit();
    }

}
