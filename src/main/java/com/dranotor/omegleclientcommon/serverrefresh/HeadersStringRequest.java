/*
 * A Volley JSON request whose headers are rebuilt on every getHeaders() call. A fresh map is
 * filled by OmegleHeaders.applyHeaders through a HeaderCollector, using the client id held by the
 * owning VolleyRequester.
 */
package com.dranotor.omegleclientcommon.serverrefresh;

import com.dranotor.omegleclientcommon.c.api.OmegleHeaders;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class HeadersStringRequest extends JsonObjectRequest {
    final ServerRefreshManager.VolleyRequester owner;

    HeadersStringRequest(ServerRefreshManager.VolleyRequester owner, String url, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        this.owner = owner;
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        final HashMap<String, String> headers = new HashMap<String, String>();

        // The headers take the requester's clientId, which is the ClientInfo user agent. The
        // clientId argument to sendGet only ends up in the randid query parameter.
        OmegleHeaders.applyHeaders(new HeaderCollector(this, headers), this.owner.clientId);

        return headers;
    }
}
