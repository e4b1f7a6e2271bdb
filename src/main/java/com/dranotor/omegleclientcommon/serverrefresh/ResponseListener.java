/*
 * Receives each request's outcome, tagged with the id it was sent under.
 */
package com.dranotor.omegleclientcommon.serverrefresh;

public interface ResponseListener<RESPONSETYPE> {

    public void onResponse(String requestUUID, RESPONSETYPE response);

    public void onErrorResponse(String requestUUID, String errorMessage);

}
