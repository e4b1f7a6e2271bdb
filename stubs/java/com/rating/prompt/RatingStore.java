// Stand-in for the store of a rate-this-app prompt library of unknown origin: the launch record
// the app hands in (Record), and the prompt's own state (the user's choice and the "Later" time)
// in the shared preferences "ratingprompt".
package com.rating.prompt;

import android.content.Context;
import android.content.SharedPreferences;

public final class RatingStore {

    public interface Record {
        long getLaunchCount();

        long getInstallTime();
    }

    private static final String PREFS_NAME = "ratingprompt";
    private static final String KEY_RATED = "rated";
    private static final String KEY_DECLINED = "declined";
    private static final String KEY_LATER_TIME = "later_time";

    private final SharedPreferences prefs;

    RatingStore(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // True once the user chose "Rate now" or "No thanks".
    boolean isDone() {
        return prefs.getBoolean(KEY_RATED, false) || prefs.getBoolean(KEY_DECLINED, false);
    }

    void setRated() {
        prefs.edit().putBoolean(KEY_RATED, true).commit();
    }

    void setDeclined() {
        prefs.edit().putBoolean(KEY_DECLINED, true).commit();
    }

    void setLaterTime(long time) {
        prefs.edit().putLong(KEY_LATER_TIME, time).commit();
    }

    // The time "Later" was chosen, or -1 when it never was.
    long getLaterTime() {
        return prefs.getLong(KEY_LATER_TIME, -1L);
    }
}
