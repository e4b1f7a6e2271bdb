// Stand-in for the availability check of Google Play services: the stand-ins
// stand for the services, so they always count as available (status 0).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    private static final int SUCCESS = 0;

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return SUCCESS;
    }

    public static Dialog getErrorDialog(int status, Activity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle("Play services unavailable")
                .setMessage("Google Play services are not available (status " + status + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
