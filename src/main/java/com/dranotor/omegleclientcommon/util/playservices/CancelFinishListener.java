/*
 * Finishes the stored activity whenever the dialog it listens to is cancelled, so cancelling that
 * dialog also closes the screen.
 */
package com.dranotor.omegleclientcommon.util.playservices;

import android.app.Activity;
import android.content.DialogInterface;

final class CancelFinishListener implements DialogInterface.OnCancelListener {
    final Activity activity;

    CancelFinishListener(Activity argActivity) {
        activity = argActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
