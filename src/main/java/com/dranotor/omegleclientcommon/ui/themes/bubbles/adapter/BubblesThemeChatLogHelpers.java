package com.dranotor.omegleclientcommon.ui.themes.bubbles.adapter;

import android.content.Context;
import android.graphics.Color;

import com.dranotor.omegleclientcommon.ui.MessageInsertTask;
import com.dranotor.omegleclientcommon.ui.themes.legacy.adapter.LegacyThemeChatLogHelpers;

//////////////////////////////////////////////////////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////
public class BubblesThemeChatLogHelpers
{
    // //////////////////////////////////////////////////////////////////////////
    //
    protected final static String DEBUGKEY = BubblesThemeChatLogHelpers.class.getSimpleName();

    // //////////////////////////////////////////////////////////////////////////
    //
    /**
     * Goes to night or dark theme.
     * 
     * @param context
     */
    public static void switchToNightTheme(Context context)
    {
        // Preference resets (delete all color prefs)
        LegacyThemeChatLogHelpers.resetColorPrefs(context);

        // DO:
        // --- Save user chatlogcolorprefs here for night themes ---
        // Background is black
        saveColorPref(MessageInsertTask.MessageType.CHATLOG_BACKGROUND_COLOR, Color.BLACK,
            context);
    }

    // //////////////////////////////////////////////////////////////////////////
    //
    /**
     * Goes to day or bright theme.
     * 
     * @param context
     */
    public static void switchToDayTheme(Context context)
    {
        // ONLY DO:
        // Preference resets (delete all color prefs)
        LegacyThemeChatLogHelpers.resetColorPrefs(context);
    }

    // //////////////////////////////////////////////////////////////////////////
    //
    /**
     * @param msgFrom
     * @param color
     * @param context
     */
    private static void saveColorPref(MessageInsertTask.MessageType msgFrom, int color,
        Context context)
    {
        // Every color saved here is stored under NickDisplayMode.NONE. switchToNightTheme calls
        // this only after resetColorPrefs, because that reset deletes all color prefs and would
        // otherwise wipe the black background just saved. switchToDayTheme saves nothing, so after
        // it only the reset applies. Any further night colors must also be saved after the reset.
        LegacyThemeChatLogHelpers.saveColorPref(msgFrom,
            MessageInsertTask.NickDisplayMode.NONE, color, context);
    }
}
