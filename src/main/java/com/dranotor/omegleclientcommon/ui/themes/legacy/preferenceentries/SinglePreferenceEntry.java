package com.dranotor.omegleclientcommon.ui.themes.legacy.preferenceentries;

import android.content.Context;
import android.view.View;

import com.dranotor.omegleclientcommon.ui.ChatMessage;
import com.dranotor.omegleclientcommon.ui.DialogUtils;
import com.dranotor.omegleclientcommon.ui.MessageInsertTask.MessageType;
import com.dranotor.omegleclientcommon.ui.themes.legacy.adapter.LegacyThemeChatLogHelpers;
import com.dranotor.omegleclientlite.R;

/**
 *  A PreferenceEntry for a MessageType that does not have a NickDisplayMode.
 */
public class SinglePreferenceEntry extends PreferenceEntry {


    /**
     * The only key for the saved color. Unlike PersonPreferenceEntry, there is no NickDisplayMode.
     */
    private final MessageType type;

    /**
     * Create a new SinglePreferenceEntry
     *
     * @param colorPickerAgent  the color agent that can prompt the user for a color
     * @param label             the label to display aside the preference widget entry in the preferences screen.
     * @param type              the message type that corresponds to the entry in omegle.
     * @param demoText          the text to display in the preference widget with the prescribed color
     * @param context           the UI context of the preference entry.
     * @param uiRefreshable     the callback that refreshes the UI when the user changes a color.
     */
    public SinglePreferenceEntry(ColorPickerAgent colorPickerAgent, String label, MessageType type, String demoText, Context context, RefreshableOmegleColorsInterface uiRefreshable) {
        super(colorPickerAgent, label, demoText,context,uiRefreshable);
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // Every click opens the picker. Nothing changes until the agent reports a choice.
        this.pickColor();
    }

    @Override
    protected void onColorChanged(int color) {
        // The order is save, then toast, then refresh, so the UI is redrawn after the stored color
        // changes. A cancel skips all three steps.
        LegacyThemeChatLogHelpers.saveColorPref(this.type, color,this.context);
        DialogUtils.showToast(this.context,this.context.getString(R.string.colorthemes_toast_saveddata));
        this.uiRefreshable.refreshOnColorsChangeCommit();
    }

    @Override
    protected void onColorCancel() {
        // Nothing to do.
    }

    @Override
    public CharSequence formatDemoText() {
        // A new ChatMessage is built on every call, and nothing is cached in the entry.
        return LegacyThemeChatLogHelpers.getFullCharSequence(new ChatMessage(this.type,this.getDemoText()),this.getContext());
    }
}
