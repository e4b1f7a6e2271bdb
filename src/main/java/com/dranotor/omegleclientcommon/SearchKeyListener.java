/*
 * Dialog key listener: returning true consumes a key and false passes it on. Only the first,
 * non-repeated press of the search key is blocked, and every other key keeps its default handling.
 */
package com.dranotor.omegleclientcommon;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyListener
    implements DialogInterface.OnKeyListener
{
    final AbstractLoadingNetworkScreen.SearchOwner owner;



    SearchKeyListener(AbstractLoadingNetworkScreen.SearchOwner owner)
    {
        this.owner = owner;
    }



    @Override
    public final boolean onKey(DialogInterface dialog, int kCode, KeyEvent kEvent)
    {
        // Consumes the first press of the search key.
        return kCode == KeyEvent.KEYCODE_SEARCH
                && kEvent.getRepeatCount() == 0;
    }
}
