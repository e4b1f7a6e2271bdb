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
        // Does nothing when there is no client or it is already stopped.
        if (this.owner.client.chatClient != null && this.owner.client.chatClient.isRunning())
        {
            this.owner.client.chatClient.stop();
        }
    }
}
