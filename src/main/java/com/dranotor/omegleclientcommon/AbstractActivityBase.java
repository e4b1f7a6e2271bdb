package com.dranotor.omegleclientcommon;

import android.app.Activity;

import com.dranotor.omegleclientcommon.analytics.Analytics;
import com.dranotor.omegleclientcommon.analytics.AnalyticsEvent;

import java.util.Map;

/**
 * Base of the app's screens, with the analytics calls they share. The screen name given to the
 * constructor prefixes the screen views it reports.
 */
public abstract class AbstractActivityBase extends Activity {

    protected final String analyticsScreenName;

    public AbstractActivityBase(String analyticsScreenName) {
        this.analyticsScreenName = analyticsScreenName;
    }

    public final void trackEvent(AnalyticsEvent event, Map<String, Object> params) {
        Analytics.sendAppView(analyticsScreenName, event, params);
    }

    public final void trackTiming(String category, String variable, String label, Long elapsedMillis, Map<String, Object> params) {
        Analytics.sendTiming(category, variable, label, elapsedMillis, params);
    }

    public final void sendUiEvent(String category, String action, String label, Map<String, Object> params) {
        Analytics.sendEvent(category, action, label, params);
    }
}
