package com.dranotor.omegleclientcommon;

import android.view.View;

final class ThemeResetClickListener implements View.OnClickListener {
	private final AbstractThemesPreferences preferences;

	ThemeResetClickListener(AbstractThemesPreferences abstractThemesPreferences) {
		this.preferences = abstractThemesPreferences;
	}

	@Override
	public final void onClick(View v) {
		// Resets the theme through the preferences screen's static helper.
		AbstractThemesPreferences.resetTheme(preferences);
	}
}
