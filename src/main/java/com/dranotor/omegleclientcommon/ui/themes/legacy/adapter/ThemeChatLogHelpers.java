/*
 * Reads the persisted colour mode and narrows it to DAY, NIGHT or CUSTOM, falling back to DAY.
 */
package com.dranotor.omegleclientcommon.ui.themes.legacy.adapter;

import android.content.SharedPreferences;

import com.dranotor.omegleclientcommon.ui.PreferencesProvider;
import com.dranotor.omegleclientcommon.ui.themes.ThemesManager;

public class ThemeChatLogHelpers
{

    /**
     * DAY is returned for a null provider, null preferences, any stored value other than NIGHT or
     * CUSTOM, and any Throwable from the lookup. The match is case-sensitive, so "night" also
     * gives DAY.
     */
    public static String getCurrentColorModeSafe(PreferencesProvider preferencesProvider)
    {
        String colorMode = "DAY";
        try
        {
            colorMode = getPersistedColorModeValue(preferencesProvider, "DAY");

            if (!isValidColorMode(colorMode))
            {
                colorMode = "DAY";
            }
        }
        catch (Throwable t)
        {
            colorMode = "DAY";
        }

        return colorMode;
    }

    private static boolean isValidColorMode(String colorMode)
    {
        // DAY is not listed here, but a stored DAY still ends up as DAY through the fallback.
        return "NIGHT".equals(colorMode) || "CUSTOM".equals(colorMode);
    }

    private static String getPersistedColorModeValue(PreferencesProvider preferencesProvider, String colorModeDefaultValue)
    {
        SharedPreferences preferences = (preferencesProvider != null) ? preferencesProvider.getPreferences() : null;
        
        String colorMode = null;
        if (preferences != null)
        {
            colorMode = ThemesManager.getCurColorMode(preferences);
        }
        else
        {
            colorMode = colorModeDefaultValue;
        }
        
        return colorMode;
    }

}
