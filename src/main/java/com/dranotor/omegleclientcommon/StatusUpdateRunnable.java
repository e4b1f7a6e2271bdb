package com.dranotor.omegleclientcommon;

import com.dranotor.omegleclientcommon.ui.UiState;

final class StatusUpdateRunnable
    implements Runnable
{
    final AbstractOmegleSingleClient client;



    StatusUpdateRunnable(AbstractOmegleSingleClient client)
    {
        this.client = client;
    }



    @Override
    public final void run()
    {
        // Switches the client's UI state to SEARCHING when run.
        AbstractOmegleSingleClient.setState(this.client, UiState.SEARCHING);
    }
}
