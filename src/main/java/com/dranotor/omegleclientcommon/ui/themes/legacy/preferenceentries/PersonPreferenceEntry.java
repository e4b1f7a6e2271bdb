/*
 * Edits one stored color chosen by a person (message type) and a nick display mode. A click asks
 * the picker agent for a color. A chosen color is saved under that pair, confirmed with a toast,
 * and the parent UI is refreshed. A cancel changes nothing.
 */
package com.dranotor.omegleclientcommon.ui.themes.legacy.preferenceentries;

import android.content.Context;
import android.view.View;

import com.dranotor.omegleclientcommon.ui.ChatMessage;
import com.dranotor.omegleclientcommon.ui.DialogUtils;
import com.dranotor.omegleclientcommon.ui.MessageInsertTask.MessageType;
import com.dranotor.omegleclientcommon.ui.MessageInsertTask.NickDisplayMode;
import com.dranotor.omegleclientcommon.ui.themes.legacy.adapter.LegacyThemeChatLogHelpers;
import com.dranotor.omegleclientlite.R;

/**
 * A PreferenceEntry that sets color for a specific Person (identified by a
 * MessageType) in a specific context (identified by a NickDisplayMode).
 */
public abstract class PersonPreferenceEntry extends PreferenceEntry {

    /**
     * Together with sub, this selects the stored color entry; the subclasses fix both in their
     * constructors.
     */
    final MessageType user;
    final NickDisplayMode sub;

    public PersonPreferenceEntry(ColorPickerAgent colorPickerAgent, String label, MessageType user, NickDisplayMode sub, String demoText, Context context, RefreshableOmegleColorsInterface uiRefreshable) {
        super(colorPickerAgent, label, demoText, context, uiRefreshable);
        this.user = user;
        this.sub = sub;
    }

    @Override
    public void onClick(View view) {
        this.pickColor();
    }

    @Override
    protected void onColorChanged(int color) {
        // Saves before the refresh callback, so a refresh that reads the stored colors sees the
        // new value.
        LegacyThemeChatLogHelpers.saveColorPref(this.user, this.sub, color, this.context);
        DialogUtils.showToast(this.context, this.context.getString(R.string.colorthemes_toast_saveddata));
        this.uiRefreshable.refreshOnColorsChangeCommit();
    }

    @Override
    protected void onColorCancel() {
        // Do nothing.
    }

    @Override
    public CharSequence formatDemoText() {
        // Only the message type goes into the preview message; sub plays no part in how the demo
        // text is formatted.
        return LegacyThemeChatLogHelpers.getFullCharSequence(new ChatMessage(this.user,this.getDemoText()),this.getContext());
    }
}
