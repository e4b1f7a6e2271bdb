/*
 * Static UI helpers for toasts, dialogs, hiding views and joining strings. The dialog methods
 * build an AlertDialog and attach small listener objects to its buttons, which route clicks back
 * to the caller's interface along with that dialog.
 */
package com.dranotor.omegleclientcommon.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.dranotor.omegleclientlite.R;

public final class DialogUtils {
	
	/** Shows a short toast. */
	public static void showToast(final Context context, final String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	/** Shows a toast on the UI thread. */
	public static void showToastOnUiThread(final Activity activity, final String msg) {
		// runOnUiThread runs the toast at once on the UI thread or posts it otherwise, so callers
		// may be on any thread.
		activity.runOnUiThread(new ToastRunnable(activity, msg));
	}
	
	/** Displays an "info only" dialog box with a single OK button. */
	public static void showInfoDialog(final Activity activity, final String title, final String msg) {
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setTitle(title);
		dialog.setMessage(msg);
		//Simple dismiss (info only) dialog with only one button
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,
				activity.getString(R.string.misc_info_dialog_btn_ok), new DismissListener(dialog));
		dialog.show();
	}
	
	public static void showConfirmDialog(final Activity activity, 
			final String title, final String msg, final ConfirmDialogListener listener) {
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,
				activity.getString(R.string.main_dialog_btn_yes), 
				new ConfirmYesListener(listener, dialog));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				activity.getString(R.string.main_dialog_btn_no), 
				new ConfirmNoListener(listener, dialog));
		dialog.show();
	}
	
	/**
	 * Sets the view GONE; a missing id or any Throwable is ignored.
	 */
	public static void hideView(final Activity activity, final int id) {
		try {
			View v = activity.findViewById(id);
			if (v != null) {
				v.setVisibility(View.GONE);
			}
		} catch (Throwable ok) {
			//not essential, failures are ignored
		}
	}
	
	/**
	 * A null array gives ""; otherwise {"a","b"} gives "a, b", a null element appends "null", and
	 * the separator is skipped while the builder is still empty.
	 */
	public static String joinStrings(final String[] array) {
		String ret;
		if (array == null) {
			ret = "";
		} else {
			final StringBuilder sb = new StringBuilder();
			for (String s : array) {
				if (sb.length() > 0) {
					sb.append(", ");
				}
				sb.append(s);
			}
			ret = sb.toString();
		}
		return ret;
	}
	
	/**
	 * Receives the confirm dialog's outcome; both callbacks get the AlertDialog that
	 * showConfirmDialog created.
	 */
	public interface ConfirmDialogListener {
		void onConfirm(AlertDialog dialog);
		void onCancel(AlertDialog dialog);
	}
}
