/*
 * Dialog button listener that does nothing, for buttons whose only effect is the dialog's own
 * closing.
 */
package com.dranotor.omegleclientcommon;

import android.content.DialogInterface;

final class NoOpDialogListener
    implements DialogInterface.OnClickListener
{
    NoOpDialogListener()
    {

    }



    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {}
}
