package com.dranotor.omegleclientcommon;

import com.dranotor.omegleclientcommon.ui.ControlState;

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
        // The default message is restored last, after the DISCONNECTED state and the cleared flag.
        AbstractOmegleSingleClient.applyControlState(this.owner.client, ControlState.DISCONNECTED);
        // Clearing the flag lets SearchTextWatcher send the typing notice again on later typing.
        this.owner.client.sessionIdle = false;

        AbstractOmegleSingleClient.restoreDefaultMessage(this.owner.client);
    }
}
