/*
 * Callbacks for the exit dialog. Confirming closes the dialog, stops the client's session and
 * finishes the activity, in that order; cancelling only closes the dialog.
 */
package com.dranotor.omegleclientcommon;

import android.app.AlertDialog;

import com.dranotor.omegleclientcommon.ui.ExitDialog;

final class ExitConfirmCallback
    implements ExitDialog.ExitDialogListener
{
    final AbstractOmegleSingleClient client;



    ExitConfirmCallback(AbstractOmegleSingleClient client)
    {
        this.client = client;
    }



    @Override
    public final void onConfirm(AlertDialog alertDialog)
    {
        alertDialog.dismiss();
        AbstractOmegleSingleClient.stopSessionForQuit(this.client);
        this.client.finish();
    }



    @Override
    public final void onCancel(AlertDialog alertDialog)
    {
        alertDialog.dismiss();
    }
}
