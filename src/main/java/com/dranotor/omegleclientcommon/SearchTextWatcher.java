package com.dranotor.omegleclientcommon;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher
    implements TextWatcher
{
    final AbstractOmegleSingleClient client;



    SearchTextWatcher(AbstractOmegleSingleClient client)
    {
        this.client = client;
    }



    @Override
    public final void beforeTextChanged(CharSequence csq, int start, int count, int after) {}



    @Override
    public final void afterTextChanged(Editable aed) {}



    @Override
    public final void onTextChanged(CharSequence csq, int start, int before, int count)
    {
        // Once more than two characters are typed, sends the typing notice in the background.
        if (!this.client.sessionIdle && csq != null && csq.length() > 2)
        {
            // Set before the thread starts, so later keystrokes start no more threads until the
            // flag is cleared.
            this.client.sessionIdle = true;
            // The notice is sent on a separate thread, not on the thread delivering the text change.
            Thread thread = new ProbeThread(this);
            thread.start();
        }
    }
}
