/*
 * Handler built with the no-argument constructor, so it is bound to the looper of the thread that
 * creates it, and messages are handled on that thread. Each message reaches the client's static
 * handler together with the client instance.
 */
package com.dranotor.omegleclientcommon;

import android.os.Handler;
import android.os.Message;

/**
 * Passes every message to the client's handleUiMessage.
 */
final class MessageHandler
    extends Handler
{
    final AbstractOmegleSingleClient client;



    MessageHandler(AbstractOmegleSingleClient client)
    {
        super();
        this.client = client;
    }



    @Override
    public final void handleMessage(Message msg)
    {
        AbstractOmegleSingleClient.handleUiMessage(this.client, msg);
    }
}
