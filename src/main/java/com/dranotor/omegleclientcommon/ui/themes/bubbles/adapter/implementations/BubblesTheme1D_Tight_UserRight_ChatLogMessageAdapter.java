/*
 * Chat log adapter for tight bubble rows with the user on the right.
 * BubbleThemeUserRightBoundThemeAdapter builds the rows; this class only supplies the view id and
 * tight layouts.
 */
package com.dranotor.omegleclientcommon.ui.themes.bubbles.adapter.implementations;

import android.content.Context;

import com.dranotor.omegleclientcommon.ui.ChatMessage;
import com.dranotor.omegleclientcommon.ui.PreferencesProvider;
import com.dranotor.omegleclientcommon.ui.themes.bubbles.adapter.BubbleThemeUserRightBoundThemeAdapter;
import com.dranotor.omegleclientlite.R;

import java.util.List;

public class BubblesTheme1D_Tight_UserRight_ChatLogMessageAdapter extends BubbleThemeUserRightBoundThemeAdapter {
	protected static final String DEBUG_KEY = BubblesTheme1D_Tight_UserRight_ChatLogMessageAdapter.class.getSimpleName();
	
	/**
	 * Passes the same top-level layout id and tight layouts as the tight left variant, so only the
	 * right-bound base class differs.
	 */
	public BubblesTheme1D_Tight_UserRight_ChatLogMessageAdapter(PreferencesProvider preferencesProvider, Context context, List<ChatMessage> chatMsgs) {
		super(preferencesProvider,
				context,
				chatMsgs,
				R.id.theme_bubble_row1__toplevellayout,
				R.layout.theme_bubble1_tight_row_withheader,
				R.layout.theme_bubble1_tight_row_noheader);
	}
}
