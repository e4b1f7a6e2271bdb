/*
 * Adapts Volley's success callback to the requester by attaching the request id it was built with.
 * The JSON object is forwarded unchanged, and the manager records a null one as a failure.
 */
package com.dranotor.omegleclientcommon.serverrefresh;

import com.android.volley.Response;

import org.json.JSONObject;

final class SuccessListener implements Response.Listener<JSONObject> {
    final String requestUUID;
    final ServerRefreshManager.VolleyRequester owner;

    SuccessListener(ServerRefreshManager.VolleyRequester owner, String requestUUID) {
        this.owner = owner;
        this.requestUUID = requestUUID;
    }

    @Override
    public final void onResponse(JSONObject response) {
        this.owner.onResponse(requestUUID, response);
    }
}
