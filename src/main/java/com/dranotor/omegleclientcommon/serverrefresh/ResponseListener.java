package com.dranotor.omegleclientcommon.serverrefresh;

public interface ResponseListener<RESPONSETYPE> {

    public void onResponse2(String requestUUID, RESPONSETYPE response);

    public void onErrorResponse2(String requestUUID, String errorMessage);

}
