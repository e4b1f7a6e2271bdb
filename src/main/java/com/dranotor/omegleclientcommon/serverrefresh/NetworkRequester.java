package com.dranotor.omegleclientcommon.serverrefresh;

public interface NetworkRequester<RESPONSETYPE> extends ResponseListener<RESPONSETYPE> {

    //
    // create component(s) if needed
    //
    void initialize();

    //
    // send off a GET request, and later deliver the results to the client.
    // responses should be delivered via
    // ResponseListener.onResponse/onErrorResponse
    //
    // The requestUUID must be delivered with the response, so that receipients
    // can associate a given response with the requestUUID with which it was
    // passed in to sendGet
    //
    void sendGet(String requestUUID, String url, String clientId);

}
