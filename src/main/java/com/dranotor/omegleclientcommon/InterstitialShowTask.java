/*
 * A runnable built for one loading screen. When run, it asks the app-wide controller singleton to
 * show an interstitial, and only lite builds do so.
 */
package com.dranotor.omegleclientcommon;

import com.dranotor.omegleclient.AppController;
import com.dranotor.omegleclientcommon.util.RandomUtils;

final class InterstitialShowTask implements Runnable
{
    final AbstractLoadingNetworkScreen screen;



    InterstitialShowTask(AbstractLoadingNetworkScreen screen)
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
