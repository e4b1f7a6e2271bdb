package com.dranotor.omegleclient;

import com.dranotor.omegleclientcommon.ui.themes.legacy.preferenceentries.PreferenceEntry;

// forwards the color picker dialog callbacks to the preference entry listener
final class ColorPickerBridge implements yuku.ambilwarna.a_2.a_3 {
	
	final OmegleColorPreferences preferences;
	final PreferenceEntry.ColorPickerListener listener;

	ColorPickerBridge(OmegleColorPreferences preferences, PreferenceEntry.ColorPickerListener listener)
	{
		this.preferences = preferences;
		this.listener = listener;
	}

	/**
	 * The picked color is passed to the listener unchanged; nothing is stored here.
	 */
	@Override
	public final void a(int color) {
		listener.onColorPickerColorChanged(color);
	}
	
	/**
	 * The callback without arguments counts as a cancel.
	 */
	@Override
	public final void a() {
		listener.onColorPickerColorCancel();
	}

}
