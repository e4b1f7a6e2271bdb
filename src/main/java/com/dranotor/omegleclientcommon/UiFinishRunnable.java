package com.dranotor.omegleclientcommon;

import com.dranotor.omegleclientcommon.ui.UiState;

final class UiFinishRunnable
    implements Runnable
{
    final DelayedUiRunnable owner;



    UiFinishRunnable(DelayedUiRunnable owner)
    {
        this.owner = owner;
    }



    @Override
    public final void run()
    {
        // Controls are refreshed last so they see both the IDLE state and the cleared flag.
        AbstractOmegleSingleClient.setState(this.owner.client, UiState.IDLE);
        // Clearing the flag lets SearchTextWatcher stop the chat client again on later typing.
        this.owner.client.sessionIdle = false;

        AbstractOmegleSingleClient.updateControls(this.owner.client);
    }
}
