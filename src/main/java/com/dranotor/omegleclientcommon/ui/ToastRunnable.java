/*
 * Wraps a toast as a Runnable so DialogUtils.showToastOnUiThread can pass it to runOnUiThread,
 * with the activity as context.
 */
package com.dranotor.omegleclientcommon.ui;

import android.app.Activity;
import android.content.Context;

final class ToastRunnable implements Runnable {
	final Activity activity;
	final String msg;
	
	ToastRunnable(final Activity activity, final String msg) {
		this.activity = activity;
		this.msg = msg;
	}

	@Override
	public final void run() {
		DialogUtils.showToast((Context) activity, msg);
	}
}
