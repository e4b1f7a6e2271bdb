/*
 * Counts app launches and remembers the install time in the given SharedPreferences, then exposes
 * the result as a LaunchInfo. Each recordLaunch call reads, adjusts, writes and commits through
 * one editor, and info stays null until the first call.
 */
package com.dranotor.omegleclientcommon.util.prefs;

import android.content.SharedPreferences;

public final class LaunchTracker extends TimestampStore {

    LaunchInfo info;

    public final LaunchInfo getInfo() {
        return info;
    }

    public final void recordLaunch(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        long saved_rec_launch__count = prefs.getLong("app_launch_count", 0);
        // Example: a stored count of 4 with stored version code 32 becomes 5; a missing or
        // different version code resets it, so the count written is 1.
        saved_rec_launch__count = checkVersionCode(prefs, editor, saved_rec_launch__count);
        long launch_count = saved_rec_launch__count + 1;
        editor.putLong("app_launch_count", launch_count);
        long install_time = getOrInitTimestamp("app_install_time", prefs, editor);
        editor.commit();
        this.info = new LaunchInfo(launch_count, install_time);
    }

    // Restarts the launch count when the stored version code differs from the current one.
    private static long checkVersionCode(SharedPreferences prefs, SharedPreferences.Editor editor, long saved_launch_count) {
        long current_lauch_count = saved_launch_count;
        boolean invalidate_counters = false;
        try {
            int saved_versioncode = prefs.getInt("app_version_code", 0);
            // A missing key reads as 0, which also differs from 32, so a first run resets too. If
            // reading the key throws, the flag stays false and the saved count is kept.
            if (saved_versioncode != 32) {
                invalidate_counters = true;
                editor.putInt("app_version_code", 32);
            }
        } catch (Exception e) {
        }
        if (invalidate_counters) {
            current_lauch_count = 0;
        }
        return current_lauch_count;
    }

}
