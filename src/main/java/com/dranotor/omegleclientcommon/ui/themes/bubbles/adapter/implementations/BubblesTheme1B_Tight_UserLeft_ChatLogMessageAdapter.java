/*
 * Chat log adapter for tight bubble rows with the user on the left.
 * BubbleThemeUserLeftBoundThemeAdapter builds the rows; this class only chooses the tight layouts
 * and view id.
 */
package com.dranotor.omegleclientcommon.ui.themes.bubbles.adapter.implementations;

import android.content.Context;

import com.dranotor.omegleclientcommon.ui.ChatMessage;
import com.dranotor.omegleclientcommon.ui.PreferencesProvider;
import com.dranotor.omegleclientcommon.ui.themes.bubbles.adapter.BubbleThemeUserLeftBoundThemeAdapter;
import com.dranotor.omegleclientlite.R;

import java.util.List;

public class BubblesTheme1B_Tight_UserLeft_ChatLogMessageAdapter extends BubbleThemeUserLeftBoundThemeAdapter {
	
	protected static final String DEBUG_KEY = BubblesTheme1B_Tight_UserLeft_ChatLogMessageAdapter.class.getSimpleName();

	/**
	 * Uses the top-level layout id rather than the bubble container id of the wide variant,
	 * together with the tight row layouts with and without header.
	 */
	public BubblesTheme1B_Tight_UserLeft_ChatLogMessageAdapter(PreferencesProvider preferencesProvider, Context context, List<ChatMessage> chatMsgs) {
		super(preferencesProvider,
				context,
				chatMsgs,
				R.id.theme_bubble_row1__toplevellayout,
				R.layout.theme_bubble1_tight_row_withheader,
				R.layout.theme_bubble1_tight_row_noheader);
	}
}
