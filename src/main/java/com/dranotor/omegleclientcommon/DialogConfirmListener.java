/*
 * Positive-button handler: it resets the client's UI and stops it through the static helper. It
 * then dismisses the dialog it was built with, not the one passed in.
 */
package com.dranotor.omegleclientcommon;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
	private final AbstractOmegleSingleClient client;
	private final AlertDialog dialog;

	DialogConfirmListener(AbstractOmegleSingleClient omegleClient, AlertDialog alertDialog) {
		this.client = omegleClient;
		this.dialog = alertDialog;
	}

	@Override
	public final void onClick(DialogInterface d, int id) {
		AbstractOmegleSingleClient.resetUiAndStop(client);
		dialog.dismiss();
	}
}
