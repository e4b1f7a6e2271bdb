/*
 * Callbacks for the app-update dialog shown by the loading screen. Confirming passes the app's
 * package name to UrlLauncher and finishes the activity. Cancelling depends on the mandatory flag:
 * a mandatory update shows an explanation dialog and does not continue, while an optional one
 * closes the dialog and lets the screen proceed.
 */
package com.dranotor.omegleclientcommon;

import android.app.AlertDialog;

import com.dranotor.omegleclientcommon.ui.DialogUtils;
import com.dranotor.omegleclientcommon.util.web.UrlLauncher;
import com.dranotor.omegleclientlite.R;

final class UpdateDialogCallback
    implements DialogUtils.ConfirmDialogListener
{
    final AbstractLoadingNetworkScreen  screen;
    final boolean                       mandatory;



    UpdateDialogCallback(AbstractLoadingNetworkScreen screen, boolean mandatory)
    {
        this.screen     = screen;
        this.mandatory  = mandatory;
    }



    @Override
    public final void onConfirm(AlertDialog alertDialog)
    {
        UrlLauncher.openUrl(this.screen.getActivity(), "com.dranotor.omegleclientlite");
        this.screen.getActivity().finish();
    }



    @Override
    public final void onCancel(AlertDialog alertDialog)
    {
        if (this.mandatory)
        {
            // The update dialog is not dismissed and proceed is not called on this path, so
            // loading does not continue.
            DialogUtils.showInfoDialog(
                    this.screen.getActivity(),
                    this.screen.getActivity().getString(R.string.loading_caseexpiryinfo_title),
                    this.screen.getActivity().getString(R.string.loading_caseexpiryinfo_msgappupdatemandatory));
        }
        else
        {
            try
            {
                // A failing dismiss is ignored, so proceed still runs.
                alertDialog.dismiss();
            }
            catch (Throwable ignored)
            {

            }

            this.screen.proceed();
        }
    }
}
