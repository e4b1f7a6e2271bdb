/*
 * Dismisses the stored AlertDialog when the info dialog's OK button is clicked, ignoring any
 * Throwable that dismiss throws.
 */
package com.dranotor.omegleclientcommon.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	final AlertDialog dialog;
	
	DismissListener(final AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			this.dialog.dismiss();
		} catch (Throwable ok) {
		}
	}
}
