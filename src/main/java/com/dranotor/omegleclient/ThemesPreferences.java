/*
 * Themes screen of the lite build, opened from NativeChat's menu, with itself as the host
 * activity.
 */
package com.dranotor.omegleclient;

import android.app.Activity;

import com.dranotor.omegleclientcommon.AbstractThemesPreferences;

public class ThemesPreferences extends AbstractThemesPreferences {

    public ThemesPreferences() {
        super("lite_");
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
