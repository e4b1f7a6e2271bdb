/*
 * Reads the stored theme name and color mode from shared preferences, falling back to the default
 * implementation and to DAY, and writes both back. To build a chat log adapter, it maps the theme
 * name to a class through ThemesMapping and calls that class's (PreferencesProvider, Context,
 * List) constructor by reflection. onAiThemesPrefsChangeNotifyChatLogAdapter chains these steps:
 * it builds the adapter for the stored theme, then applies the stored color mode without
 * persisting it again.
 */
package com.dranotor.omegleclientcommon.ui.themes;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.dranotor.omegleclientcommon.ui.ChatMessage;
import com.dranotor.omegleclientcommon.ui.PreferencesProvider;
import com.dranotor.omegleclientcommon.ui.themes.ThemesMapping.THEMEIMPLEM;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class ThemesManager {

	public interface THEMESACTION {

		public static final String KEY_CALLERACTION = "KEY_CALLERACTION";
		public static final String ACTION_CALLERTOREFRESH = "CALLERTOREFRESH";
	}

	public interface COLORSMODESNAMES {

		public static final String DAY = "DAY";
		public static final String NIGHT = "NIGHT";
		public static final String CUSTOM = "CUSTOM";
	}

	protected static final String DEBUG_KEY = ThemesManager.class
			.getSimpleName();

	
	interface ChatLogBaseAdapterVisitor {
		void visit(ChatLogBaseAdapter cfa);
		
	}

	/**
	 * Builds the chat log adapter for the current theme and applies the
	 * stored color mode to it.
	 */
	public static void onAiThemesPrefsChangeNotifyChatLogAdapter(
			ThemesManager tm, 
			PreferencesProvider defaultSharedPrefsProvider, 
			Context appcontext, ArrayList<ChatMessage> lv) {

		ChatLogBaseAdapter cla = tm.buildChatLogBaseAdapter(
				defaultSharedPrefsProvider, appcontext, lv);
		
		SharedPreferences pref = defaultSharedPrefsProvider.getPreferences();
		String colorModeToUse = ThemesManager.getCurColorMode(pref);
		// Only NIGHT and DAY trigger a switch. CUSTOM and any unknown stored value leave the
		// adapter's styling as it was built.
		if (ThemesManager.COLORSMODESNAMES.NIGHT.equals(colorModeToUse)) {
			// persist is false because the mode was just read from preferences.
			cla.switchToNightTheme(false, appcontext, defaultSharedPrefsProvider);
		}
		else if (ThemesManager.COLORSMODESNAMES.DAY.equals(colorModeToUse)) {
			cla.switchToDayTheme(false, appcontext, defaultSharedPrefsProvider);
		}
		else if (ThemesManager.COLORSMODESNAMES.CUSTOM.equals(colorModeToUse)) {
			// do nothing programmatically here
		}
	}
	
	public ChatLogBaseAdapter buildChatLogBaseAdapter(
			PreferencesProvider defaultSharedPrefsProvider, Context appcontext,
			ArrayList<ChatMessage> lv) {

		SharedPreferences pref = defaultSharedPrefsProvider.getPreferences();
		String styleToUse = getCurTheme(pref);

		ChatLogBaseAdapter ret = buildChatLogBaseAdapterEx(
				defaultSharedPrefsProvider, appcontext, lv, styleToUse);
		
		return ret;
	}


	private ChatLogBaseAdapter buildChatLogBaseAdapterEx(
			PreferencesProvider defaultSharedPrefsProvider, Context appcontext,
			ArrayList<ChatMessage> lv, String styleToUse) {

		// The lookup never yields null, because an unknown name resolves to the default
		// implementation's class.
		Class<?> interfaceClass = ThemesMapping
				.getBaseAdapterClassIdByThemeName(styleToUse);

		// ret stays null if any reflection step below fails, since each failure is only printed.
		ChatLogBaseAdapter ret = null;
		try {
			Constructor<?> ctor = null;

			// getDeclaredConstructor needs an exact parameter match. The implementing class must
			// therefore declare List rather than ArrayList, and Context rather than a subclass of
			// it.
			ctor = interfaceClass.getDeclaredConstructor(
					new Class[] {
							PreferencesProvider.class,
							Context.class, List.class });

			ret = (ChatLogBaseAdapter) ctor.newInstance(new Object[] {
					defaultSharedPrefsProvider, appcontext, lv });

		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static THEMEIMPLEM getCurrentThemeImplementation(
			SharedPreferences pref) {
		// A stored name that matches no constant, such as "FOO", resolves to NATIVEUI1A through
		// the mapping's fallback.
		String currentTheme = ThemesManager.getCurTheme(pref);
		THEMEIMPLEM curImplem = ThemesMapping
				.getThemeImplementationByThemeName(currentTheme);
		return curImplem;
	}

	public static String getCurTheme(SharedPreferences pref) {

		String currentTheme = pref.getString("themes_currenttheme", null);

		// A missing or empty entry yields the default implementation's persisted name,
		// "NATIVEUI1A".
		if (currentTheme == null || currentTheme.length() == 0) {
			currentTheme = ThemesMapping.getDefaultImplem().persistedName;
		}
		return currentTheme;
	}

	public static String getCurColorMode(SharedPreferences pref) {

		// Returns DAY when nothing is stored. Any stored string, including CUSTOM, is returned
		// unchanged.
		String colorMode = pref.getString("themes_colorsmode",
				COLORSMODESNAMES.DAY);
		return colorMode;
	}

	public static void saveThemePreferencesThemeName(SharedPreferences pref,
			String themePersitedName) {

		// Null or empty names are replaced with the default, so a later getCurTheme reads a real
		// theme name.
		if (themePersitedName == null || themePersitedName.length() == 0) {
			themePersitedName = ThemesMapping.getDefaultImplem().persistedName;
		}

		Editor edPref = null;
		edPref = pref.edit();
		edPref.putString("themes_currenttheme", themePersitedName);
		// commit() writes synchronously, so a following getCurTheme on the same preferences sees
		// the new value.
		edPref.commit();
	}

	public static void saveThemePreferencesColorMode(SharedPreferences pref,
			String colorMode) {

		Editor edPref = null;
		edPref = pref.edit();
		// The mode is stored without checking it. The color helpers ignore any value other than
		// DAY and NIGHT.
		edPref.putString("themes_colorsmode", colorMode);
		edPref.commit();
	}
	

}
