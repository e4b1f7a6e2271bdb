/*
 * Task whose run only asks the runtime for a garbage collection; System.gc is a request, not a
 * guarantee.
 */
package com.dranotor.omegleclientcommon;

import com.dranotor.omegleclientcommon.util.tasks.base.RunnableTask;

final class GcTask
    extends RunnableTask
{
    final AbstractOmegleSingleClient client;



    GcTask(AbstractOmegleSingleClient client)
    {
        super();
        this.client = client;
    }



    @Override
    public final void run()
    {
        System.gc();
    }
}
