/*
 * Loads the time the last interstitial was recorded as shown from the "ADSHIST" preferences and
 * keeps it as a ShowRecord. On first use no value is stored, so the current time is written and
 * committed.
 */
package com.dranotor.omegleclientcommon.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class AdHistoryTracker extends TimestampStore {

    /**
     * Null until loadLastShown runs.
     */
    ShowRecord lastShown;

    public final void loadLastShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ADSHIST", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        long lastInterstitialShown = getOrInitTimestamp("interst_lastshow", prefs, editor);
        // The commit persists the timestamp that getOrInitTimestamp may have put on the editor.
        editor.commit();
        lastShown = new ShowRecord(lastInterstitialShown);
    }

    public final ShowRecord getLastShown() {
        return lastShown;
    }

    public static final class ShowRecord {
        final long timestamp;

        public ShowRecord(long timestamp) {
            this.timestamp = timestamp;
        }

        public final long getTimestamp() {
            return timestamp;
        }
    }

}
