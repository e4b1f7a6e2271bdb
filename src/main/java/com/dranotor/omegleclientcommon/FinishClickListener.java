/*
 * Click handler that closes the themes preferences screen by finishing it, without saving
 * anything.
 */
package com.dranotor.omegleclientcommon;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final AbstractThemesPreferences preferences;

	FinishClickListener(AbstractThemesPreferences abstractThemesPreferences) {
		this.preferences = abstractThemesPreferences;
	}

	@Override
	public final void onClick(View v) {
		preferences.finish();
	}
}
