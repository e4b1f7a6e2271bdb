package com.dranotor.omegleclientcommon.ui.themes.legacy.preferenceentries;

/**
 * A simple way to define the callback that refreshes the parent UI after a change of colors.
 */
public interface RefreshableOmegleColorsInterface {
    /**
     * Refresh the UI when colors change.
     */
    void refreshOnColorsChangeCommit();
}
