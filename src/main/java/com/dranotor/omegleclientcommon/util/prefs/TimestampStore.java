/*
 * Shared helper for the preference trackers: it reads a millisecond timestamp and treats 0 as
 * absent.
 */
package com.dranotor.omegleclientcommon.util.prefs;

import android.content.SharedPreferences;

public abstract class TimestampStore {
    protected static long getOrInitTimestamp(String key, SharedPreferences prefs, SharedPreferences.Editor editor) {
        long timestamp = prefs.getLong(key, 0);
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
            // Only queued on the editor; the caller must commit for it to persist.
            editor.putLong(key, timestamp);
        }
        return timestamp;
    }
}
