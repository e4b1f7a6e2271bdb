/*
 * Launcher screen of the lite build; after the one-second splash pause it opens LoadingScreen.
 */
package com.dranotor.omegleclient;

import android.content.Context;

import com.dranotor.omegleclientcommon.AbstractOmegleSplashIntro;

public class SplashIntro extends AbstractOmegleSplashIntro {

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Class<?> getNextActivity() {
        return LoadingScreen.class;
    }
}
