/*
 * Click handler that tells the loading screen to reload itself.
 */
package com.dranotor.omegleclientcommon;

import android.view.View;

final class LoadingScreenClickListener implements View.OnClickListener {
	private final AbstractLoadingNetworkScreen screen;

	LoadingScreenClickListener(AbstractLoadingNetworkScreen abstractLoadingNetworkScreen) {
		this.screen = abstractLoadingNetworkScreen;
	}
	
	@Override
	public final void onClick(View v) {
		screen.reloadScreen();
	}
}
