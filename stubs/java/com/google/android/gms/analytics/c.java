// Stand-in for the analytics entry point of Google Play services (obfuscated name): one instance
// per process that hands out trackers. No analytics back end is contacted.
package com.google.android.gms.analytics;

import android.content.Context;

public final class c {

    private static c instance;

    private c() {
    }

    public static synchronized c a(Context context) {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    public g d() {
        return new g();
    }
}
