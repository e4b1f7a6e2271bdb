/*
 * Opens the shared activity class from the themes preferences for a result.
 */
package com.dranotor.omegleclientcommon;

import android.content.Intent;
import android.view.View;

final class ThemePickClickListener implements View.OnClickListener {
	private final AbstractThemesPreferences preferences;

	ThemePickClickListener(AbstractThemesPreferences abstractThemesPreferences) {
		this.preferences = abstractThemesPreferences;
	}

	@Override
	public final void onClick(View v) {
		final Intent themePickIntent = new Intent(preferences.getActivity(), AbstractOmegleSingleClient.SharedStatics.sharedActivityClass);
		// The result comes back with request code 101, which the receiving code must match.
		preferences.startActivityForResult(themePickIntent, 101);
	}
}
