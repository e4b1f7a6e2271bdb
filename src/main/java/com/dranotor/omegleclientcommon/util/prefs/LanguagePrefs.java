/*
 * Static readers and one writer for chat preferences held in the given SharedPreferences:
 * language, default message, automatic hello, auto-connect and interests. getChatLanguage combines
 * two of them to pick the language a chat uses.
 */
package com.dranotor.omegleclientcommon.util.prefs;

import android.content.SharedPreferences;

import java.util.Locale;

@SuppressWarnings("SameParameterValue")
public class LanguagePrefs {

    public static final String TAG = LanguagePrefs.class.getSimpleName();

    public static String getChatLanguage(SharedPreferences prefs) {
        // The own-language flag defaults to true, so the device locale's language code wins, e.g.
        // "en" for an English locale. The stored chosen language is used only after the user turns
        // the flag off.
        return ((isChatWithOwnLanguage(prefs)) ? getDeviceLanguage() : getChosenLanguage(prefs));
    }

    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isChatWithOwnLanguage(SharedPreferences prefs) {
        boolean defvalue_chatwithownlanguage = true;
        return prefs.getBoolean("pref_chatwithownlanguage", defvalue_chatwithownlanguage);
    }

    public static String getChosenLanguage(SharedPreferences prefs) {
        return prefs.getString("pref_chatwithlanguagechosen", "");
    }

    public static String getDefaultMessage(SharedPreferences prefs) {
        return prefs.getString("pref_chatnative_defaultmessage", "");
    }

    public static boolean isAutoSendHello(SharedPreferences prefs) {
        // The automatic hello stays off unless the user enables it.
        boolean defvalue_autosendhellomessage = false;
        return prefs.getBoolean("pref_chatnative_autosendhellomessage", defvalue_autosendhellomessage);
    }

    /**
     * Defaults to false, so no chat starts by itself until the user enables it.
     */
    public static boolean isAutoConnectEnabled(SharedPreferences prefs) {
        return prefs.getBoolean("pref_chatnative_autoconnect", false);
    }

    public static String getInterests(SharedPreferences prefs) {
        return prefs.getString("pref_chatnative_interests", "");
    }

    public static void setInterests(SharedPreferences prefs, String value) {
        try {
            // commit writes synchronously. Any exception while editing is swallowed, so a failed
            // save reports nothing to the caller.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_chatnative_interests", value);
            editor.commit();
        } catch (Exception e) {
        }
    }

}
