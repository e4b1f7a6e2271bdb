/*
 * Fixes the person entry to the user's own message body, so a picked color is saved under USER
 * with NickDisplayMode.BODY, while callers supply only the label, demo text, agent, context and
 * refresh callback.
 */
package com.dranotor.omegleclientcommon.ui.themes.legacy.preferenceentries;

import android.content.Context;

import com.dranotor.omegleclientcommon.ui.MessageInsertTask.MessageType;
import com.dranotor.omegleclientcommon.ui.MessageInsertTask.NickDisplayMode;

public class UserTextPreferenceEntry extends PersonPreferenceEntry {

    public UserTextPreferenceEntry(ColorPickerAgent colorPickerAgent, String label, String demoText, Context context, RefreshableOmegleColorsInterface uiRefreshable) {
        super(colorPickerAgent, label, MessageType.USER, NickDisplayMode.BODY, demoText, context, uiRefreshable);
    }
}
