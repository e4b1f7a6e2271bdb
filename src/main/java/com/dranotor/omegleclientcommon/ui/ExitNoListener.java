/*
 * Calls the exit listener's onCancel with the stored exit dialog when the negative button is
 * clicked; the click's own DialogInterface and button index are unused.
 */
package com.dranotor.omegleclientcommon.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class ExitNoListener implements DialogInterface.OnClickListener {
	final ExitDialog.ExitDialogListener listener;
	final AlertDialog dialog;
	
	ExitNoListener(final ExitDialog.ExitDialogListener listener, final AlertDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
		listener.onCancel(dialog);
	}
}
