/*
 * Immutable snapshot of launch count, install time and the moment it was built; the first two are
 * exposed through the RatingStore.Record interface.
 */
package com.dranotor.omegleclientcommon.util.prefs;

import com.rating.prompt.RatingStore;

public final class LaunchInfo implements RatingStore.Record {

    final long launchCount;
    final long installTime;
    final long sessionStart;

    public LaunchInfo(long launchCount, long installTime) {
        // The public constructor stamps sessionStart with the current time, so each instance
        // records when it was created.
        this(launchCount, installTime, System.currentTimeMillis());
    }

    private LaunchInfo(long launchCount, long installTime, long sessionStart) {
        this.launchCount = launchCount;
        this.installTime = installTime;
        this.sessionStart = sessionStart;
    }

    @Override
    public final long getLaunchCount() {
        return launchCount;
    }

    @Override
    public final long getInstallTime() {
        return installTime;
    }

    public final long getSessionStart() {
        return sessionStart;
    }

}
