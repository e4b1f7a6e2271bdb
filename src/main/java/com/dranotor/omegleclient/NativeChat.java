/*
 * Connects the lite build's resources to the shared single-chat screen: the themes menu entry, the
 * banner container, the default preferences and the preference screen class. The screen itself
 * answers every listener factory.
 */
package com.dranotor.omegleclient;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import com.dranotor.omegleclientcommon.AbstractOmegleSingleClient;
import com.dranotor.omegleclientcommon.c.c.listener.IntListener;
import com.dranotor.omegleclientcommon.c.c.messaging.MessagingListener;
import com.dranotor.omegleclientcommon.session.ErrorLogger;
import com.dranotor.omegleclientcommon.session.SessionFilter;
import com.dranotor.omegleclientcommon.session.SessionListener;
import com.dranotor.omegleclientlite.R;

/**
 * The native chat screen, plain or with interests (the intent extra decides). It is its own
 * session listener, and it opens the themes screen, whose colour screen and preferences it hands
 * over through SharedStatics.
 */
public class NativeChat extends AbstractOmegleSingleClient {

    public NativeChat() {
        super("lite_");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both statics are written before super.onCreate, so they already hold this screen's
        // values while the base setup runs; each new instance overwrites them.
        SharedStatics.sharedActivityClass = OmegleColorPreferences.class;
        SharedStatics.sharedListener = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the themes screen with request code 103 and consumes the tap; any other item goes
        // to the base menu handling.
        if (item.getItemId() == R.id.main_menu_themes) {
            startActivityForResult(new Intent(this, ThemesPreferences.class), 103);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onChatReady() {
        // Ties the ad controller to the main_adcontainer view of this screen's layout.
        adController.containerId = R.id.main_adcontainer;
    }

    /**
     * The base screen already reports the start; nothing more happens here.
     */
    @Override
    protected void onConversationStart() {
    }

    @Override
    public SharedPreferences getPreferences() {
        // Uses the app's default shared preferences instead of the activity-private ones, the same
        // store that ChatPreferences' preference screen writes to.
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Every factory here returns this screen, which implements all five listener interfaces, so
     * one object receives all of these callbacks.
     */
    @Override
    public MessagingListener createStateListener() {
        return this;
    }

    @Override
    public SessionListener createRequestListener() {
        return this;
    }

    @Override
    public ErrorLogger createMessageListener() {
        return this;
    }

    @Override
    public IntListener createServerListener() {
        return this;
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public Class<?> getChatActivityClass() {
        return ChatPreferences.class;
    }

    @Override
    public SessionFilter createErrorListener() {
        return this;
    }
}
