/*
 * Supplies a SharedPreferences instance to code that holds only this interface.
 */
package com.dranotor.omegleclientcommon.ui;

import android.content.SharedPreferences;

public interface PreferencesProvider {

  SharedPreferences getPreferences();
}
