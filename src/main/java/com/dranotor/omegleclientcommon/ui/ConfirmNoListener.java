/*
 * Forwards a click on the confirm dialog's negative button to the caller's onCancel, passing the
 * AlertDialog captured at construction rather than the DialogInterface from the click.
 */
package com.dranotor.omegleclientcommon.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class ConfirmNoListener implements DialogInterface.OnClickListener {
	final DialogUtils.ConfirmDialogListener listener;
	final AlertDialog dialog;
	
	ConfirmNoListener(final DialogUtils.ConfirmDialogListener listener, final AlertDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
		listener.onCancel(dialog);
	}
}
