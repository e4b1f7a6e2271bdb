package com.dranotor.omegleclientcommon.util.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of an app package.
 */
public final class UrlLauncher {

    /**
     * Asks the store app first; without one, the page opens in the browser.
     */
    public static void openUrl(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private UrlLauncher() {
    }
}
