/*
 * Calls the exit listener's onConfirm with the stored exit dialog on a positive-button click,
 * ignoring the DialogInterface and which index passed in.
 */
package com.dranotor.omegleclientcommon.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class ExitYesListener implements DialogInterface.OnClickListener {
	final ExitDialog.ExitDialogListener listener;
	final AlertDialog dialog;
	
	ExitYesListener(final ExitDialog.ExitDialogListener listener, final AlertDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
		listener.onConfirm(dialog);
	}
}
