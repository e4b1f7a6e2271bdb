/*
 * Maps persisted theme names to adapter implementations and backs the theme picker. THEMECLASS
 * lists, in ordinal order, what the picker shows and whether each class offers wide and user-side
 * variants. THEMEIMPLEM lists each concrete adapter with its class and its wide and user-right
 * flags. Each THEMEIMPLEM constant registers its name in a static map used by name lookups, and
 * NATIVEUI1A is returned for null, unknown or out-of-range input. The picker turns a class ordinal
 * plus two checkbox values into a persisted name through getUiSelectedThemeImplementation.
 */
package com.dranotor.omegleclientcommon.ui.themes;

import android.content.Context;
import android.widget.BaseAdapter;

import com.dranotor.omegleclientcommon.ui.themes.bubbles.adapter.implementations.BubblesTheme1A_Wide_UserLeft_ChatLogMessageAdapter;
import com.dranotor.omegleclientcommon.ui.themes.bubbles.adapter.implementations.BubblesTheme1B_Tight_UserLeft_ChatLogMessageAdapter;
import com.dranotor.omegleclientcommon.ui.themes.bubbles.adapter.implementations.BubblesTheme1C_Wide_UserRight_ChatLogMessageAdapter;
import com.dranotor.omegleclientcommon.ui.themes.bubbles.adapter.implementations.BubblesTheme1D_Tight_UserRight_ChatLogMessageAdapter;
import com.dranotor.omegleclientcommon.ui.themes.legacy.adapter.LegacyThemeChatLogMessageAdapter;
import com.dranotor.omegleclientcommon.ui.themes.legacy.adapter.NativeThemeChatLogMessageAdapter;
import com.dranotor.omegleclientlite.R;

import java.util.HashMap;
import java.util.Map;

public class ThemesMapping {
	
	protected static final String DEBUG_KEY = ThemesMapping.class.getSimpleName();

	/**
	 * Filled by the THEMEIMPLEM constructors as that enum initializes, keyed by each constant's
	 * name().
	 */
	private static final Map<String, THEMEIMPLEM> persistedNameToImplem;
	static {
		persistedNameToImplem = new HashMap<String, THEMEIMPLEM>();
	}

	public static THEMEIMPLEM getDefaultImplem() {
		return defaultImplem;
	}
	private static final THEMEIMPLEM defaultImplem = THEMEIMPLEM.NATIVEUI1A;
	private static final THEMECLASS defaultClass = THEMECLASS.NATIVEUI1A;
	
	/**
	 * An out-of-range ordinal falls back to NATIVEUI1A, which reports false.
	 */
	public static boolean uiHasSelectedThemeClassWideAndUserAlignmentCapability(Context appContext, int selectedOrdinal) {
		
		THEMECLASS themeClass = THEMECLASS.getByOrdinalSafe(selectedOrdinal);
		
		return themeClass.hasWideAndUserAlignmentCapability;
	}

	public static CharSequence[] getUiTHEMECLASSDisplayNames(Context appContext) {

		// Names are emitted in declaration order, so an index into the returned array is the
		// ordinal that getUiTHEMECLASSDescription and getByOrdinalSafe expect.
		THEMECLASS[] values = THEMECLASS.values();
		CharSequence[] ret = new CharSequence[values.length];
		int j=0;
		for (THEMECLASS tc : values) {
			ret[j++] = appContext.getString(tc.uiNameRID);
		}
		return ret;
	}
	public static String getUiTHEMECLASSDescription(Context appContext, int ordinal) {
		
		THEMECLASS tc = THEMECLASS.getByOrdinalSafe(ordinal);
		return appContext.getString(tc.uiDescriptionRID);
	}

	
	private enum THEMECLASS { 
		
		/**
		 * Reordering these constants changes the ordinals that the picker methods use as array
		 * indices.
		 */
		NATIVEUI1A (R.string.themesprefs_theme_native1_name, R.string.themesprefs_theme_native1_label, false),
		LEGACYUI1A (R.string.themesprefs_theme1_name, R.string.themesprefs_theme1_label, false),
		BUBBLES1 (R.string.themesprefs_theme2_name, R.string.themesprefs_theme2_label, true),
		;
		
		public final int uiNameRID;
		public final int uiDescriptionRID;
		public final boolean hasWideAndUserAlignmentCapability;

		THEMECLASS (int uiNameRID, int uiDescriptionRID, boolean hasWideAndUserAlignmentCapability) {
			this.uiNameRID = uiNameRID;
			this.uiDescriptionRID = uiDescriptionRID;
			this.hasWideAndUserAlignmentCapability = hasWideAndUserAlignmentCapability;
		}
		
		public static THEMECLASS getByOrdinalSafe(int ordinal){
			
			THEMECLASS ret;
			try {
				 // An out-of-range index, such as -1 or 3, throws, and the catch substitutes
				 // defaultClass.
				 ret = THEMECLASS.values()[ordinal];
			} catch (Throwable t) {
				ret = defaultClass;
			}
			return ret;
		}
	}

	public enum THEMEIMPLEM {
		
		/**
		 * The wide and user-right flags of these two are never compared during selection, because
		 * their classes lack the capability.
		 */
		LEGACYUI1A(THEMECLASS.LEGACYUI1A, true, false, LegacyThemeChatLogMessageAdapter.class),
		NATIVEUI1A(THEMECLASS.NATIVEUI1A, true, false, NativeThemeChatLogMessageAdapter.class),

		/**
		 * The booleans are propIsWide, then propIsUserRight. BUBBLES1 covers all four
		 * combinations; for example, BUBBLES1C is wide with the user on the right.
		 */
		BUBBLES1A(THEMECLASS.BUBBLES1, true, false, BubblesTheme1A_Wide_UserLeft_ChatLogMessageAdapter.class),
		BUBBLES1B(THEMECLASS.BUBBLES1, false, false, BubblesTheme1B_Tight_UserLeft_ChatLogMessageAdapter.class),
		BUBBLES1C(THEMECLASS.BUBBLES1, true, true, BubblesTheme1C_Wide_UserRight_ChatLogMessageAdapter.class),
		BUBBLES1D(THEMECLASS.BUBBLES1, false, true, BubblesTheme1D_Tight_UserRight_ChatLogMessageAdapter.class),
				
		;
		
		/**
		 * Field initializers run before the constructor body, so persistedName is already set when
		 * the constructor adds it to the map. This is the string saved as the theme preference.
		 */
		public final String persistedName = this.name();

		public final int getThemeClassOrdinal() {
			return themeClass.ordinal();
		}
		final public THEMECLASS themeClass;
		
		// needs to extend base chatlog adapter
		public final Class<? extends BaseAdapter> implemClazz;
		
		public final boolean propIsWide;
		public final boolean propIsUserRight;

		THEMEIMPLEM(THEMECLASS themeClass, 
				boolean propIsWide, 
				boolean propIsUserRight, 				
				Class<? extends BaseAdapter> implemClazz) {
			this.themeClass = themeClass;
			this.propIsWide = propIsWide;
			this.propIsUserRight = propIsUserRight;
			this.implemClazz = implemClazz;
			
			persistedNameToImplem.put(this.persistedName, this);
		}


	}
	

	
	/**
	 * Never returns null, since the lookup falls back to defaultImplem.
	 */
	public static synchronized Class<?> getBaseAdapterClassIdByThemeName(String curTheme) {
		THEMEIMPLEM implementation = getThemeImplementationByThemeName(curTheme);
		return implementation.implemClazz;
	}

	
	public static THEMEIMPLEM getThemeImplementationByThemeName(String themeName) {
		
		final THEMEIMPLEM ret;
		if (themeName == null){
			ret = null;
		} else {
			ret = persistedNameToImplem.get(themeName);
		}
		// Null and unknown names both give defaultImplem; for example, "BUBBLES9" yields
		// NATIVEUI1A.
		return ret!=null ? ret: defaultImplem;
	}
	
	/**
	 * The first match in declaration order wins, and no match gives defaultImplem. Classes without
	 * the wide/alignment capability ignore isWide and isUserRight (their checkboxes are disabled),
	 * so ordinal 1 returns "LEGACYUI1A" whatever the boxes hold. Ordinal 2 with (false, true)
	 * returns "BUBBLES1D".
	 */
	public static synchronized String getUiSelectedThemeImplementation(int uiSelectedClassOrdinal, boolean isWide, boolean isUserRight) {
		
		THEMEIMPLEM selectedImplem = defaultImplem;
		
		THEMECLASS selectedClass = THEMECLASS.getByOrdinalSafe(uiSelectedClassOrdinal);
		
		for (THEMEIMPLEM implem : THEMEIMPLEM.values()) {
			// && binds tighter than ||. An implementation therefore matches when its class is the
			// selected one and either that class lacks the wide/alignment capability or both flags
			// equal the checkbox values.
			if (implem 					!= null &&
				implem.themeClass 		== selectedClass && 
				(!selectedClass.hasWideAndUserAlignmentCapability ||
				implem.propIsWide 		== isWide &&
				implem.propIsUserRight 	== isUserRight)
			){
				selectedImplem = implem;
				break;
			}
		}

		return selectedImplem.persistedName;
	}
	

}
