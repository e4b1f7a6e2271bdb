package com.dranotor.omegleclientcommon;

import android.view.View;

final class ThemeApplyClickListener implements View.OnClickListener {
	private final AbstractThemesPreferences preferences;

	ThemeApplyClickListener(AbstractThemesPreferences abstractThemesPreferences) {
		this.preferences = abstractThemesPreferences;
	}

	@Override
	public final void onClick(View v) {
		// Applies the selected theme through the preferences screen's static helper.
		AbstractThemesPreferences.applyTheme(preferences);
	}
}
