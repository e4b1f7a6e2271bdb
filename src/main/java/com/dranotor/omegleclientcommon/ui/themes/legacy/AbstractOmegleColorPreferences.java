/*
 * Builds the colour screen from a fixed list of eight preference entries and one text row per
 * entry, and keeps the two arrays in step by index. Creation builds the entries, adds a clickable
 * row for each and then fills every row. Any later colour commit or reset calls
 * refreshOnColorsChangeCommit, which redraws each row as its label plus a sample in the stored
 * colours. Two static listeners handle Reset and Back; each holds the screen because it has no
 * outer instance.
 */
package com.dranotor.omegleclientcommon.ui.themes.legacy;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranotor.omegleclientcommon.ui.DialogUtils;
import com.dranotor.omegleclientcommon.ui.MessageInsertTask.MessageType;
import com.dranotor.omegleclientcommon.ui.themes.legacy.adapter.LegacyThemeChatLogHelpers;
import com.dranotor.omegleclientcommon.ui.themes.legacy.preferenceentries.PreferenceEntry;
import com.dranotor.omegleclientcommon.ui.themes.legacy.preferenceentries.RefreshableOmegleColorsInterface;
import com.dranotor.omegleclientcommon.ui.themes.legacy.preferenceentries.SinglePreferenceEntry;
import com.dranotor.omegleclientcommon.ui.themes.legacy.preferenceentries.StrangerNicknamePreferenceEntry;
import com.dranotor.omegleclientcommon.ui.themes.legacy.preferenceentries.StrangerTextPreferenceEntry;
import com.dranotor.omegleclientcommon.ui.themes.legacy.preferenceentries.UserNicknamePreferenceEntry;
import com.dranotor.omegleclientcommon.ui.themes.legacy.preferenceentries.UserTextPreferenceEntry;
import com.dranotor.omegleclientlite.R;

/**
 * Custom colour screen: one row per colour, each showing its label and a sample in the current
 * colours. Tapping a row lets the user pick its colour. Subclasses supply the colour picker.
 */
public abstract class AbstractOmegleColorPreferences extends Activity implements RefreshableOmegleColorsInterface, PreferenceEntry.ColorPickerAgent {

    /**
     * This array is parallel to rows: entries[i] supplies the label, sample and click handling of
     * rows[i]. Both arrays must keep the same length and order.
     */
    protected PreferenceEntry[] entries;
    protected TextView[] rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colorpreferences);
        // The four nickname and text entries share one chat sample, and the connecting,
        // disconnected and advertise entries share one status sample. Only the typing entry has
        // its own sample.
        String chat = getString(R.string.colorprefs_demo_chat);
        String status = getString(R.string.colorprefs_demo_status);
        // The activity implements both the refresh and the colour-picker interfaces, which is why
        // it can be passed for several constructor arguments.
        entries = new PreferenceEntry[] {
                new UserNicknamePreferenceEntry(this, getString(R.string.colorprefs_label_usernickname), chat, this, this),
                new UserTextPreferenceEntry(this, getString(R.string.colorprefs_label_usertext), chat, this, this),
                new StrangerNicknamePreferenceEntry(this, getString(R.string.colorprefs_label_strangernickname), chat, this, this),
                new StrangerTextPreferenceEntry(this, getString(R.string.colorprefs_label_strangertext), chat, this, this),
                new SinglePreferenceEntry(this, getString(R.string.colorprefs_label_typing), MessageType.STRANGER_STATUS_ISTYPING,
                        getString(R.string.colorprefs_demo_typing), this, this),
                new SinglePreferenceEntry(this, getString(R.string.colorprefs_label_connecting), MessageType.STATUS_UPDATE_CONNECTING, status, this, this),
                new SinglePreferenceEntry(this, getString(R.string.colorprefs_label_disconnected), MessageType.STATUS_UPDATE_DISCONNECTED, status, this, this),
                new SinglePreferenceEntry(this, getString(R.string.colorprefs_label_advertise), MessageType.STATUS_UPDATE_ADVERTISE, status, this, this) };
        LinearLayout container = (LinearLayout) findViewById(R.id.colorprefs_entries);
        // The row array takes its size from entries, so an entry added to the list above gets its
        // row with no other change.
        rows = new TextView[entries.length];
        for (int i = 0; i < entries.length; i++) {
            rows[i] = new TextView(this);
            // setPadding takes raw pixels, so these gaps are not scaled by screen density.
            rows[i].setPadding(16, 24, 16, 24);
            // Each entry is itself the click listener, so tapping row i runs the handler of
            // entries[i].
            rows[i].setOnClickListener(entries[i]);
            container.addView(rows[i]);
        }
        findViewById(R.id.colorprefs_btn_reset).setOnClickListener(new ResetClickListener(this));
        findViewById(R.id.colorprefs_btn_back).setOnClickListener(new BackClickListener(this));
        // Rows stay empty until this first fill.
        refreshOnColorsChangeCommit();
    }

    /**
     * Redraws every sample with the stored colours.
     */
    @Override
    public void refreshOnColorsChangeCommit() {
        for (int i = 0; i < entries.length; i++) {
            // Appending to a SpannableStringBuilder keeps any spans the sample carries, so its
            // colours survive next to the plain label.
            SpannableStringBuilder text = new SpannableStringBuilder(entries[i].getLabel());
            text.append('\n').append(entries[i].formatDemoText());
            rows[i].setText(text);
        }
    }

    /**
     * Holds the screen in a field because a static nested class has no outer instance.
     */
    static class ResetClickListener implements View.OnClickListener {
        final AbstractOmegleColorPreferences preferences;

        ResetClickListener(AbstractOmegleColorPreferences preferences)
        {
            this.preferences = preferences;
        }

        /**
         * Clears every stored color, then refreshes. The refresh must come after the commit so it picks
         * up the defaults instead of the old colors.
         */
        public void onClick(View v) {
            // Both storage and the toast use the application context, not this activity.
            LegacyThemeChatLogHelpers.resetColorPrefs(preferences.getApplicationContext());
            DialogUtils.showToast(preferences.getApplicationContext(), preferences.getString(R.string.colorthemes_toast_resetshareddata));
            preferences.refreshOnColorsChangeCommit();
        }
    }

    static class BackClickListener implements View.OnClickListener {
        final AbstractOmegleColorPreferences preferences;

        BackClickListener(AbstractOmegleColorPreferences preferences)
        {
            this.preferences = preferences;
        }
        public void onClick(View v) {
            // Closes the color screen without saving or resetting anything here.
            preferences.finish();
        }
    }
}
