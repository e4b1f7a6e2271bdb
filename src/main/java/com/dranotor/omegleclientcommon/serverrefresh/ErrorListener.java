/*
 * Adapts Volley's error callback to the requester. It keeps the request id given at creation and
 * forwards that id with only the error's message text, so the manager can match the failure to its
 * pending request.
 */
package com.dranotor.omegleclientcommon.serverrefresh;

import com.dranotor.omegleclientcommon.logging.DebugLog;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ErrorListener implements Response.ErrorListener {
    final ServerRefreshManager.VolleyRequester owner;
    final String requestUUID;

    ErrorListener(ServerRefreshManager.VolleyRequester owner, String requestUUID) {
        this.owner = owner;
        this.requestUUID = requestUUID;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        new StringBuilder("onErrorResponse(): getNetworkTimeMs():").append(error.getNetworkTimeMs()).append(", msg=")
                .append(error.getMessage()).append(", cause:").append(error.getCause());
        DebugLog.release();
        // Only getMessage() travels on. The manager counts this request as failed whatever the
        // message is, even null.
        this.owner.onErrorResponse(this.requestUUID, error.getMessage());
    }
}
