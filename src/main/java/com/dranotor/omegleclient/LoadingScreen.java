/*
 * Loading screen of the lite build: its screen views are reported under "lite_", and once loading
 * finishes it starts IntroMenu and closes itself.
 */
package com.dranotor.omegleclient;

import android.app.Activity;

import com.dranotor.omegleclientcommon.AbstractLoadingNetworkScreen;

public class LoadingScreen extends AbstractLoadingNetworkScreen {

    public LoadingScreen() {
        super("lite_");
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected Class<?> getNextActivity() {
        return IntroMenu.class;
    }
}
