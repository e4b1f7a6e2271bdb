/*
 * Fixes the person entry to the user's own nickname, so a picked color is saved under USER with
 * NickDisplayMode.NICKNAME, while callers supply only the label, demo text, agent, context and
 * refresh callback.
 */
package com.dranotor.omegleclientcommon.ui.themes.legacy.preferenceentries;

import android.content.Context;

import com.dranotor.omegleclientcommon.ui.MessageInsertTask.MessageType;
import com.dranotor.omegleclientcommon.ui.MessageInsertTask.NickDisplayMode;

public class UserNicknamePreferenceEntry extends PersonPreferenceEntry {

    public UserNicknamePreferenceEntry(ColorPickerAgent colorPickerAgent, String label,  String demoText, Context context, RefreshableOmegleColorsInterface uiRefreshable) {
        super(colorPickerAgent, label, MessageType.USER, NickDisplayMode.NICKNAME, demoText, context, uiRefreshable);
    }
}
