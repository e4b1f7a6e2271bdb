/*
 * Chat log adapter for wide bubble rows with the user on the left. All row building comes from
 * BubbleThemeUserLeftBoundThemeAdapter; this class only fixes which view id and row layouts it
 * gets.
 */
package com.dranotor.omegleclientcommon.ui.themes.bubbles.adapter.implementations;

import android.content.Context;

import com.dranotor.omegleclientcommon.ui.ChatMessage;
import com.dranotor.omegleclientcommon.ui.PreferencesProvider;
import com.dranotor.omegleclientcommon.ui.themes.bubbles.adapter.BubbleThemeUserLeftBoundThemeAdapter;
import com.dranotor.omegleclientlite.R;

import java.util.List;

public class BubblesTheme1A_Wide_UserLeft_ChatLogMessageAdapter extends BubbleThemeUserLeftBoundThemeAdapter {
	protected static final String DEBUG_KEY = BubblesTheme1A_Wide_UserLeft_ChatLogMessageAdapter.class.getSimpleName();
	
	/**
	 * Passes the bubble container id with the wide row layouts, with and without header. The tight
	 * left variant passes its top-level layout id instead.
	 */
	public BubblesTheme1A_Wide_UserLeft_ChatLogMessageAdapter(PreferencesProvider preferencesProvider, Context context, List<ChatMessage> chatMsgs) {
		super(preferencesProvider,
				context,
				chatMsgs,
				R.id.theme_bubble_row1__bubblecontainer,
				R.layout.theme_bubble1_wide_row_withheader,
				R.layout.theme_bubble1_wide_row_noheader);
	}
}
