/*
 * Base for chat log list adapters that share a message list, a preferences provider, a context and
 * an inflater built once from that context. Subclasses supply the day and night switches. The
 * shared helpers read the stored color mode and restyle a ListView and the send and exit buttons
 * to match it. ThemesManager creates adapters by reflection through a (PreferencesProvider,
 * Context, List) constructor, so each subclass must pass its own dbgKey up to this one.
 */
package com.dranotor.omegleclientcommon.ui.themes;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.dranotor.omegleclientcommon.ui.ChatMessage;
import com.dranotor.omegleclientcommon.ui.PreferencesProvider;
import com.dranotor.omegleclientcommon.ui.themes.legacy.adapter.ThemeChatLogHelpers;
import com.dranotor.omegleclientlite.R;

import java.util.List;

public abstract class ChatLogBaseAdapter extends BaseAdapter {

	/**
	 * Held by reference as passed in; the adapter makes no copy of the list.
	 */
	protected final List<ChatMessage> chatMsgsBackend;
	protected final PreferencesProvider defaultSharedPrefsProvider;

	protected final Context context;
	protected final LayoutInflater layoutInflater;
	protected final String dbgKey;

	public ChatLogBaseAdapter(String dbgKey, PreferencesProvider defaultSharedPrefsProvider, Context context, List<ChatMessage> chatMsgsBackend) {
		this.dbgKey = dbgKey;
		this.context = context;
		this.defaultSharedPrefsProvider = defaultSharedPrefsProvider;
		this.chatMsgsBackend = chatMsgsBackend;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Writes the mode only when persist is true. ThemesManager passes false when it reapplies the
	 * stored mode, so loading never rewrites the preference.
	 */
	protected void saveThemePreferencesNightModeState(boolean persist, PreferencesProvider defaultSharedPrefsProvider, String colorMode) {
		if (persist) {
			SharedPreferences pref = defaultSharedPrefsProvider.getPreferences();
			ThemesManager.saveThemePreferencesColorMode(pref, colorMode);
		}
	}

	/**
	 * Sets the list view background according to the current color mode.
	 */
	public void configureListViewColors(ListView lv, Context context, PreferencesProvider defaultSharedPrefsProvider) {
		
		// DAY and NIGHT map to their own backgrounds. CUSTOM or any other value keeps the current
		// background, and the transparent cache hint and dithering below still apply to it.
		String currentColorMode = ThemeChatLogHelpers.getCurrentColorModeSafe(defaultSharedPrefsProvider);
		
		if (ThemesManager.COLORSMODESNAMES.DAY.equals(currentColorMode)) {
			lv.setBackgroundResource(R.drawable.intromenu_bg);
		}
		else if (ThemesManager.COLORSMODESNAMES.NIGHT.equals(currentColorMode)) {
			lv.setBackgroundResource(R.drawable.all_background_dark);
		}
		// A transparent cache hint stops the list from painting a solid fill behind rows while
		// scrolling, which would otherwise hide the drawable background.
		lv.setCacheColorHint(Color.TRANSPARENT);
		lv.getBackground().setDither(true);
	}

	public abstract void switchToDayTheme(boolean persist, Context context, PreferencesProvider defaultSharedPrefsProvider);
	public abstract void switchToNightTheme(boolean persist, Context context, PreferencesProvider defaultSharedPrefsProvider);

	public void configureButtonsColors(Button btnSend, Button btnExit,
			Context context, PreferencesProvider defaultSharedPrefsProvider,
			Resources res) {
		
        // Both buttons always get the same drawable and text color. A mode other than DAY or NIGHT
        // leaves both buttons untouched.
        String currentColorMode = ThemeChatLogHelpers.getCurrentColorModeSafe(defaultSharedPrefsProvider);
        if (ThemesManager.COLORSMODESNAMES.DAY.equals(currentColorMode)) {
        	btnSend.setBackgroundResource(R.drawable.all_button_bluebg);
        	btnExit.setBackgroundResource(R.drawable.all_button_bluebg);
        	btnSend.setTextColor(res.getColor(R.color.all_button_bluebg_textcolor));
        	btnExit.setTextColor(res.getColor(R.color.all_button_bluebg_textcolor));
        }
        else if (ThemesManager.COLORSMODESNAMES.NIGHT.equals(currentColorMode)) {
            btnSend.setBackgroundResource(R.drawable.all_button_blackbg);
        	btnExit.setBackgroundResource(R.drawable.all_button_blackbg);
        	btnSend.setTextColor(res.getColor(R.color.all_button_blackbg_textcolor));
        	btnExit.setTextColor(res.getColor(R.color.all_button_blackbg_textcolor));
        }
		
	}
	
}
