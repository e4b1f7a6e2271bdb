/*
 * Button handler that only dismisses the dialog given at construction and leaves the stored client
 * untouched.
 */
package com.dranotor.omegleclientcommon;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	private final AbstractOmegleSingleClient client;
	private final AlertDialog dialog;

	DialogDismissListener(AbstractOmegleSingleClient omegleClient, AlertDialog alertDialog) {
		this.client = omegleClient;
		this.dialog = alertDialog;
	}

	@Override
	public final void onClick(DialogInterface d, int id) {
		dialog.dismiss();
	}
}
