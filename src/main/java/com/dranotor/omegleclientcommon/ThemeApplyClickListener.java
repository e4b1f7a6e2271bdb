package com.dranotor.omegleclientcommon;

import android.view.View;

final class ThemeApplyClickListener implements View.OnClickListener {
	private final AbstractThemesPreferences preferences;

	ThemeApplyClickListener(AbstractThemesPreferences abstractThemesPreferences) {
		this.preferences = abstractThemesPreferences;
	}

	@Override
	public final void onClick(View v) {
		// Saves the selected theme and returns to the caller.
		preferences.saveAndFinish();
	}
}
