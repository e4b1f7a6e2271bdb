/*
 * Tag manager state listener for the loading screen. When the helper reports ready, it runs the
 * screen's check for the given loading task and stores the result in the AtomicBoolean shared with
 * the caller. A not-ready report changes nothing.
 */
package com.dranotor.omegleclientcommon;

import com.dranotor.omegleclientcommon.tagmanager.TagManagerHelper;

import java.util.concurrent.atomic.AtomicBoolean;

final class LoadingCompleteCallback
    implements TagManagerHelper.StateListener
{
    final AbstractLoadingNetworkScreen              screen;
    final AtomicBoolean                             done;
    final AbstractLoadingNetworkScreen.LoadingScreenKind task;



    LoadingCompleteCallback(AbstractLoadingNetworkScreen screen, AtomicBoolean done, AbstractLoadingNetworkScreen.LoadingScreenKind task)
    {
        this.screen = screen;
        this.done   = done;
        this.task   = task;
    }



    @Override
    public final void onReady()
    {
        boolean ok = AbstractLoadingNetworkScreen.checkLoadingTask(this.screen, this.task);
        done.set(ok);
    }



    @Override
    public final void onNotReady() {}
}
