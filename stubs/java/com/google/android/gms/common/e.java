// Stand-in for the availability check of Google Play services (obfuscated name): the stand-ins
// stand for the services, so they always count as available (status 0).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class e {

    private static final int SUCCESS = 0;

    private e() {
    }

    public static int a(Context context) {
        return SUCCESS;
    }

    public static Dialog a(int status, Activity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle("Play services unavailable")
                .setMessage("Google Play services are not available (status " + status + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
