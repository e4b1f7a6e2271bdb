/*
 * Handles the exit prompt shown on back press. Confirm dismisses the dialog and then finishes the
 * web chat activity; cancel only dismisses it.
 */
package com.dranotor.omegleclientcommon;

import android.app.AlertDialog;

import com.dranotor.omegleclientcommon.ui.ExitDialog;

final class ExitDialogCallback implements ExitDialog.ExitDialogListener {
	private final AbstractWebChatActivity activity;

	ExitDialogCallback(AbstractWebChatActivity abstractWebChatActivity) {
		this.activity = abstractWebChatActivity;
	}

	@Override
	public final void onConfirm(AlertDialog dialog) {
		dialog.dismiss();
		activity.finish();
	}

	@Override
	public final void onCancel(AlertDialog dialog) {
		dialog.dismiss();
	}
}
