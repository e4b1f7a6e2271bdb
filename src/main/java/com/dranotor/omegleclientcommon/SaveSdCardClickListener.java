/*
 * Choice listener for the share-logs dialog. The chat is shared only when the picked index equals
 * the ordinal of the SaveSdCard choice, so the list items must follow the ShareLogsChoice order;
 * any other pick does nothing here.
 */
package com.dranotor.omegleclientcommon;

import android.content.DialogInterface;

final class SaveSdCardClickListener
    implements DialogInterface.OnClickListener
{
    final AbstractOmegleSingleClient client;



    SaveSdCardClickListener(AbstractOmegleSingleClient client)
    {
        this.client = client;
    }



    @Override
    public final void onClick(DialogInterface dialog, int selIdx)
    {
        boolean doIt = (selIdx == AbstractOmegleSingleClient.ShareLogsChoice.SaveSdCard.ordinal());

        if (doIt)
        {
            AbstractOmegleSingleClient.shareConversation(this.client);
        }
    }
}
