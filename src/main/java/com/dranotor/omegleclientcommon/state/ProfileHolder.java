/*
 * Process-wide singleton with one public, mutable LaunchInfo field that stays null until a caller
 * assigns it.
 */
package com.dranotor.omegleclientcommon.state;

import com.dranotor.omegleclientcommon.util.prefs.LaunchInfo;

public final class ProfileHolder extends StateBase {
    
    private static final ProfileHolder INSTANCE = new ProfileHolder();
    public static ProfileHolder getInstance() { return INSTANCE; }
    
    public LaunchInfo profile;
    
    private ProfileHolder() { }
}
