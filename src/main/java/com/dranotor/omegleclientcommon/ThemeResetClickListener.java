package com.dranotor.omegleclientcommon;

import android.view.View;

final class ThemeResetClickListener implements View.OnClickListener {
	private final AbstractThemesPreferences preferences;

	ThemeResetClickListener(AbstractThemesPreferences abstractThemesPreferences) {
		this.preferences = abstractThemesPreferences;
	}

	@Override
	public final void onClick(View v) {
		// Resets the theme to the default and returns to the caller.
		preferences.resetToDefaults();
	}
}
