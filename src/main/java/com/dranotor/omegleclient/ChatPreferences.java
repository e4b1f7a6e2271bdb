package com.dranotor.omegleclient;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.dranotor.omegleclientlite.R;

/**
 * The chat preferences: chat language, default message, automatic start and hello, interests.
 */
public class ChatPreferences extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.chatpreferences);
    }
}
