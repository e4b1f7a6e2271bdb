/*
 * Passes the checked radio button id straight to the preferences' color-mode handler.
 */
package com.dranotor.omegleclientcommon;

import android.widget.RadioGroup;

final class ThemeRadioListener implements RadioGroup.OnCheckedChangeListener {
	private final AbstractThemesPreferences preferences;

	ThemeRadioListener(AbstractThemesPreferences abstractThemesPreferences) {
		this.preferences = abstractThemesPreferences;
	}

	@Override
	public final void onCheckedChanged(RadioGroup rg, int checkedId) {
		preferences.onColorModeChanged(checkedId);
	}
}
