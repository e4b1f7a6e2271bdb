/*
 * Supplies the colour picker for the inherited colour preferences screen: each request opens a new
 * AmbilWarna dialog.
 */
package com.dranotor.omegleclient;

import android.graphics.Color;

import com.dranotor.omegleclientcommon.ui.themes.legacy.AbstractOmegleColorPreferences;
import com.dranotor.omegleclientcommon.ui.themes.legacy.preferenceentries.PreferenceEntry;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The custom colour screen, picking colours with the AmbilWarna dialog.
 */
public class OmegleColorPreferences extends AbstractOmegleColorPreferences {

    @Override
    public void letUserPickColor(int caller, PreferenceEntry.ColorPickerListener listener) {
        // The dialog always starts at black, and the caller argument is not used; the listener
        // reaches the dialog wrapped in a ColorPickerBridge together with this screen.
        new AmbilWarnaDialog(this, Color.BLACK, new ColorPickerBridge(this, listener)).show();
    }
}
