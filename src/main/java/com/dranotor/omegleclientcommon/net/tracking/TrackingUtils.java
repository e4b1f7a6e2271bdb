package com.dranotor.omegleclientcommon.net.tracking;

import com.dranotor.omegleclient.AppController;
import com.dranotor.omegleclientcommon.analytics.Analytics;

/**
 * Hands the pending analytics hits to the tag manager for sending.
 */
public final class TrackingUtils {

    public static void dispatch() {
        Analytics.flushTagManager(AppController.getInstance());
    }

    private TrackingUtils() {
    }
}
