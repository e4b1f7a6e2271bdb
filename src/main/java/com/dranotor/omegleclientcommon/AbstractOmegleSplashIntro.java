package com.dranotor.omegleclientcommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher screen: after a short pause it starts the next screen and closes itself.
 */
public abstract class AbstractOmegleSplashIntro extends Activity {

    protected static final long SPLASH_MILLIS = 1000L;

    public abstract Context getContext();

    public abstract Class<?> getNextActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler().postDelayed(new StartActivityRunnable(this), SPLASH_MILLIS);
    }
}
