/*
 * Parses a JSON object into an optional count and an optional list of server strings. Each falls
 * back to a default when it is absent or cannot be read, and the payload stays null. dispatch
 * forwards the result to onStatusInfo.
 */
package com.dranotor.omegleclientcommon.session.event;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.dranotor.omegleclientcommon.config.ConfigBase;

public final class ServersEvent extends ClientEvent {
    final long count;
    final List<String> servers;

    private ServersEvent(String sessionId, long count, List<String> servers) {
        super(null, sessionId);
        this.count = count;
        this.servers = servers;
    }

    @Override
    public final String toString() {
        return super.toString() + ", sessionId='" + sessionId + "', count=" + count + ", servers=#" + servers + "#.";
    }

    public final List<String> getServers() {
        return servers;
    }

    public static ServersEvent parse(String sessionId, JSONObject msgData) {
        if (msgData == null)
            return null;

        // -1 marks a count that was missing or failed to parse; servers likewise stays null in
        // either case.
        long count = -1;
        List<String> servers = null;

        if (msgData.has("count")) {
            try {
                // Example: {"count": 12} gives count 12 and servers null; the int that is read is
                // widened to long.
                count = msgData.getInt("count");
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        if (msgData.has("servers")) {
            try {
                servers = ConfigBase.parseStringList(msgData.getJSONArray("servers"));
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }

        return new ServersEvent(sessionId, count, servers);
    }
}
