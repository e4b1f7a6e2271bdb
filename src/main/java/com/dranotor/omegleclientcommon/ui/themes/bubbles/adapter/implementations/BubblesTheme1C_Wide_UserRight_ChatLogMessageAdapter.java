/*
 * Chat log adapter for wide bubble rows with the user on the right.
 * BubbleThemeUserRightBoundThemeAdapter builds the rows; this class only chooses the view id and
 * layouts.
 */
package com.dranotor.omegleclientcommon.ui.themes.bubbles.adapter.implementations;

import android.content.Context;

import com.dranotor.omegleclientcommon.ui.ChatMessage;
import com.dranotor.omegleclientcommon.ui.PreferencesProvider;
import com.dranotor.omegleclientcommon.ui.themes.bubbles.adapter.BubbleThemeUserRightBoundThemeAdapter;
import com.dranotor.omegleclientlite.R;

import java.util.List;

public class BubblesTheme1C_Wide_UserRight_ChatLogMessageAdapter extends BubbleThemeUserRightBoundThemeAdapter {
	protected static final String DEBUG_KEY = BubblesTheme1C_Wide_UserRight_ChatLogMessageAdapter.class.getSimpleName();
	
	/**
	 * Passes the same id and wide layouts as the wide left variant, so the two differ only in the
	 * base class they extend.
	 */
	public BubblesTheme1C_Wide_UserRight_ChatLogMessageAdapter(PreferencesProvider preferencesProvider, Context context, List<ChatMessage> chatMsgs) {
		super(preferencesProvider,
				context,
				chatMsgs,
				R.id.theme_bubble_row1__bubblecontainer,
				R.layout.theme_bubble1_wide_row_withheader,
				R.layout.theme_bubble1_wide_row_noheader);
	}
}
