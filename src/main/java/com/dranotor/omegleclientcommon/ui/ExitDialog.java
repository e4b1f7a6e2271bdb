/*
 * Shows a Yes/No exit confirmation built from string resources. Yes is routed through
 * ExitYesListener to onConfirm and No through ExitNoListener to onCancel, each receiving the
 * dialog created here.
 */
package com.dranotor.omegleclientcommon.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dranotor.omegleclientlite.R;

public final class ExitDialog {

	public static void showExitConfirm(final Activity activity, final ExitDialogListener listener) {
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setTitle(activity.getString(R.string.main_dialog_conconfirmdexit_title));
		dialog.setMessage(activity.getString(R.string.main_dialog_conconfirmdexit_msg));
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,
				activity.getString(R.string.main_dialog_btn_yes),
				new ExitYesListener(listener, dialog));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				activity.getString(R.string.main_dialog_btn_no),
				new ExitNoListener(listener, dialog));
		dialog.show();
	}
	
	/**
	 * Same shape as DialogUtils.ConfirmDialogListener but a separate type, so exit handlers
	 * implement this one.
	 */
	public interface ExitDialogListener {
		void onConfirm(AlertDialog dialog);
		void onCancel(AlertDialog dialog);
	}
}
