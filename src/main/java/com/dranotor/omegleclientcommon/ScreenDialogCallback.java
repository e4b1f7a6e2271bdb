/*
 * Retry prompt handler for the loading screen: confirm calls retry and then dismisses, cancel only
 * dismisses. Errors from dismiss are swallowed so they do not escape the handler.
 */
package com.dranotor.omegleclientcommon;

import android.app.AlertDialog;

import com.dranotor.omegleclientcommon.ui.DialogUtils;

final class ScreenDialogCallback implements DialogUtils.ConfirmDialogListener {
	private final AbstractLoadingNetworkScreen screen;

	ScreenDialogCallback(AbstractLoadingNetworkScreen abstractLoadingNetworkScreen) {
		this.screen = abstractLoadingNetworkScreen;
	}

	@Override
	public final void onConfirm(AlertDialog dialog) {
		screen.retry();
		try { dialog.dismiss(); } catch (final Throwable e) { /* ignore */}
	}

	@Override
	public final void onCancel(AlertDialog dialog) {
		try { dialog.dismiss(); } catch (final Throwable e) { /* ignore */}
	}
	
}
