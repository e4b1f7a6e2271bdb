/*
 * Runnable that applies the BUSY control state to the stored client through the client's static
 * applyControlState, so the switch can be posted as a task.
 */
package com.dranotor.omegleclientcommon;

import com.dranotor.omegleclientcommon.ui.ControlState;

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
        // Switches the client's controls to BUSY when run.
        AbstractOmegleSingleClient.applyControlState(this.client, ControlState.BUSY);
    }
}
