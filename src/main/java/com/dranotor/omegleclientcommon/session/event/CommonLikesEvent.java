/*
 * Builds one text from the strings of a JSON array, while the payload stays null. dispatch sets
 * commonLikesReceived and passes the event to onCommonLikes.
 */
package com.dranotor.omegleclientcommon.session.event;

import org.json.JSONArray;
import org.json.JSONException;

public final class CommonLikesEvent extends ClientEvent {
    final String commonLikes;

    private CommonLikesEvent(String sessionId, String commonLikes) {
        super(null, sessionId);
        this.commonLikes = commonLikes;
    }

    @Override
    public final String toString() {
        return super.toString() + ", sessionId='" + sessionId + "', commonLikes=#" + commonLikes + "#.";
    }

    public final String getCommonLikes() {
        return commonLikes;
    }

    /**
     * Joins the strings of the array with ", ".
     */
    public static CommonLikesEvent parse(String sessionId, JSONArray msgData) {
        // A null array yields no event, which SessionContext.enqueue then drops.
        if (msgData == null)
            return null;

        if (msgData.length() == 0)
            return new CommonLikesEvent(sessionId, "");

        String commonLikes;
        try {
            final StringBuilder sb = new StringBuilder();
            // Example: ["a","b","c"] joins to "a, b, c"; an empty array returns earlier with the
            // empty string.
            for (int j = 0; j < msgData.length(); j++) {
                if (j != 0)
                    sb.append(", ");

                sb.append(msgData.getString(j));
            }
            commonLikes = sb.toString();
        } catch (JSONException je) {
            je.printStackTrace();
            commonLikes = "error";
        }
        return new CommonLikesEvent(sessionId, commonLikes);
    }
}
