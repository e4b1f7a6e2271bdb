/*
 * Task that, from whatever thread runs it, posts a UiFinishRunnable to the client's UI thread.
 * That runnable resets the controls to DISCONNECTED and clears the client's sessionIdle flag.
 */
package com.dranotor.omegleclientcommon;

import com.dranotor.omegleclientcommon.util.tasks.base.RunnableTask;

final class DelayedUiRunnable
    extends RunnableTask
{
    final AbstractOmegleSingleClient client;



    DelayedUiRunnable(AbstractOmegleSingleClient client)
    {
        super();
        this.client = client;
    }



    @Override
    public final void run()
    {
        this.client.runOnUiThread(new UiFinishRunnable(this));
    }
}
