/*
 * Moves from the splash intro to the activity class it names, then finishes the intro so back does
 * not return to it.
 */
package com.dranotor.omegleclientcommon;

import android.content.Intent;

final class StartActivityRunnable implements Runnable {
	private final AbstractOmegleSplashIntro intro;

	StartActivityRunnable(AbstractOmegleSplashIntro omegleintro) {
		this.intro = omegleintro;
	}

	@Override
	public final void run() {
		final Intent mainIntent = new Intent(intro.getContext(), intro.getNextActivity());
		intro.startActivity(mainIntent);
		intro.finish();
	}
}
