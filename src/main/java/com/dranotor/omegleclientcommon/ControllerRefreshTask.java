package com.dranotor.omegleclientcommon;

import com.dranotor.omegleclient.AppController;
import com.dranotor.omegleclientcommon.util.RandomUtils;

final class ControllerRefreshTask implements Runnable
{
    final AbstractLoadingNetworkScreen screen;



    ControllerRefreshTask(AbstractLoadingNetworkScreen screen)
    {
        this.screen = screen;
    }



    @Override
    public final void run()
    {
        // Only lite builds show the interstitial; other builds run nothing.
        if (RandomUtils.AppFlavor.isLiteBuild())
        {
            AppController.getInstance().showInterstitial();
        }
    }
}
