/*
 * Background thread that loads the chat client's start page with default StartOptions and then
 * posts a status message to the chat log. Any exception, whether from the page load or from
 * building the message, ends the thread silently with no message posted.
 */
package com.dranotor.omegleclientcommon;

import com.dranotor.omegleclientcommon.session.StartOptions;
import com.dranotor.omegleclientcommon.ui.ChatMessage;
import com.dranotor.omegleclientcommon.ui.MessageInsertTask;
import com.dranotor.omegleclientlite.R;

final class GatewayCheckThread
    extends Thread
{
    final AbstractOmegleSingleClient client;



    GatewayCheckThread(AbstractOmegleSingleClient client, String name)
    {
        super(name);
        this.client = client;
    }



    @Override
    public final void run()
    {
        try
        {
            StartOptions    opts    = new StartOptions();

            // With no chat client, the page load is skipped but the message is still posted.
            if (this.client.chatClient != null)
            {
                this.client.chatClient.loadPage(opts);
            }

            String                          message = this.client.getString(R.string.main_info_omeglebangatewayfoundcontinueaction);
            MessageInsertTask.MessageType   type    = MessageInsertTask.MessageType.STATUS_UPDATE_CONNECTING;
            ChatMessage                     msgObj  = new ChatMessage(type, message, this.client.getApplicationContext());
            Runnable                        task    = new MessageInsertTask(msgObj, this.client.chatLogHolder);

            // run executes on this background thread, so the insert is handed to the UI thread.
            this.client.runOnUiThread(task);
        }
        catch (Throwable ignored) {}
    }
}
