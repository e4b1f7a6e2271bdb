package com.dranotor.omegleclient;

import com.dranotor.omegleclientcommon.ui.themes.legacy.preferenceentries.PreferenceEntry;

import yuku.ambilwarna.AmbilWarnaDialog;

// forwards the color picker dialog callbacks to the preference entry listener
final class ColorPickerBridge implements AmbilWarnaDialog.OnAmbilWarnaListener {
	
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
	public final void onOk(AmbilWarnaDialog dialog, int color) {
		listener.onColorPickerColorChanged(color);
	}
	
	/**
	 * Closing the dialog without OK counts as a cancel.
	 */
	@Override
	public final void onCancel(AmbilWarnaDialog dialog) {
		listener.onColorPickerColorCancel();
	}

}
