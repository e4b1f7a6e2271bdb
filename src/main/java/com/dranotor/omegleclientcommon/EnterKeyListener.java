/*
 * Key listener for the message input: a press of Enter or of the D-pad center sends the typed
 * message through the client.
 */
package com.dranotor.omegleclientcommon;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener
    implements View.OnKeyListener
{
    final AbstractOmegleSingleClient client;



    EnterKeyListener(AbstractOmegleSingleClient client)
    {
        this.client = client;
    }



    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Only ACTION_DOWN counts, so one press sends once and not again on release; returning
        // true stops further handling of that key.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER))
        {
            this.client.sendTypedMessage();
            return true;
        }

        return false;
    }
}
