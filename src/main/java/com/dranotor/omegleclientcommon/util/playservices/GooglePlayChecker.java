/*
 * Reports whether Google Play services are usable for an activity, returning true only for status
 * 0.
 */
package com.dranotor.omegleclientcommon.util.playservices;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.common.GooglePlayServicesUtil;

public class GooglePlayChecker {

    public static final String TAG = GooglePlayChecker.class.getSimpleName();

    public static boolean checkPlayServices(Activity activity) {
        try {
            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
            switch (status) {
                case 0:
                    return true;

                case 1:
                case 2:
                case 3:
                case 9:
                    // For statuses 1, 2, 3 and 9 the library's error dialog is shown, and
                    // cancelling it finishes the activity through CancelFinishListener. These
                    // statuses, any other status and any thrown error all return false.
                    Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, activity);
                    dialog.setOnCancelListener(new CancelFinishListener(activity));
                    dialog.show();
                    break;

            }
        } catch (Throwable throwable) {
        }
        return false;
    }

}
