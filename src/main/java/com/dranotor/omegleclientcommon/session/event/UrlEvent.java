/*
 * Builds an event from the second element of a JSON array, stored as url with a null payload;
 * dispatch passes it to onAntinudeBanned.
 */
package com.dranotor.omegleclientcommon.session.event;

import org.json.JSONArray;
import org.json.JSONException;

public final class UrlEvent extends ClientEvent {
    String url;
    private UrlEvent(String sessionId, String url) {
        super(null, sessionId);
        this.url = url;
    }

    @Override
    public final String toString() {
        return super.toString() + ", url=" + url;
    }

    public static UrlEvent parse(String sessionId, JSONArray jsonArray) {
        if (jsonArray == null)
            return null;

        String url = null;
        // Example: ["x","y"] yields url "y"; an array of length 0 or 1 leaves url null.
        if (jsonArray.length() > 1) {
            try {
                url = jsonArray.getString(1);
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }

        return new UrlEvent(sessionId, url);
    }
}
