package com.dranotor.omegleclient;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.dranotor.omegleclientlite.R;

/**
 * The chat preferences: the chat language, the one choice that the lite app reads.
 */
public class ChatPreferences extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.chatpreferences);
    }
}
