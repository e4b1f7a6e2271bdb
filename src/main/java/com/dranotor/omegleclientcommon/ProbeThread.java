package com.dranotor.omegleclientcommon;

final class ProbeThread
    extends Thread
{
    final SearchTextWatcher owner;



    ProbeThread(SearchTextWatcher owner)
    {
        super();
        this.owner = owner;
    }



    @Override
    public final void run()
    {
        // Does nothing when there is no client or no stranger is connected.
        if (this.owner.client.chatClient != null && this.owner.client.chatClient.isStarted())
        {
            this.owner.client.chatClient.sendTyping();
        }
    }
}
