/*
 * Binds HttpApi to the Omegle server and names its endpoints. The base URL comes from a static
 * default read at construction, so setBaseUrl affects only instances created after it. request
 * turns an Endpoint into a path and delegates to requestBody.
 */
package com.dranotor.omegleclientcommon.c.api;

import com.dranotor.omegleclientcommon.session.ErrorLogger;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;

public abstract class OmegleApi extends HttpApi {

    private static final String TAG = OmegleApi.class.getSimpleName();
    /**
     * Base URL of the server
     */
    private static String defaultBaseUrl = "https://front1.omegle.com";

    public OmegleApi(ErrorLogger client) {
        super(client, defaultBaseUrl);
    }

    protected synchronized final String request(Endpoint endpoint, List<NameValuePair> data) {
        // Defaults to a form body rather than query-string parameters.
        return request(endpoint, data, false);
    }

    /**
     * urlEncodedForm true moves the parameters into the query string; see HttpApi.requestBody.
     */
    protected final synchronized String request(Endpoint endpoint, List<NameValuePair> data, boolean urlEncodedForm) {
        return requestBody(endpoint.getPath(), data, urlEncodedForm);
    }

    @Override
    protected final void prepareRequest(HttpRequestBase request, HttpClient client) {
        super.prepareRequest(request, client);
    }

    /**
     * A null logger turns off error logging in handleResult.
     */
    public final void setClient(ErrorLogger client) {
        this.client = client;
    }

    public static String getBaseUrl() {
        return defaultBaseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        defaultBaseUrl = baseUrl;
    }

    /**
     * Omegle endpoints.
     */
    public enum Endpoint {

        /**
         * Starts a chat.
         */
        START("/start"),
        /**
         * Polls the events.
         */
        POLLEVENTS("/events"),
        /**
         * Disconnects from the chat.
         */
        STOP("/disconnect"),
        /**
         * Send message to peer user
         */
        SEND("/send"),
        /**
         * Validates a captcha response.
         */
        VALIDATECAPTCHA("/recaptcha"),
        /**
         * Informs that the current user is typing something
         */
        TYPING("/typing"),
        /**
         * Stops looking for common likes.
         */
        STOPLOOKINGFORCOMMONLIKES("/stoplookingforcommonlikes");
        /**
         * Appended to the instance's baseUrl by requestBody and postToEndpoint.
         */
        private final String path;

        public final String getPath() {
            return path;
        }

        private Endpoint(String path) {
            this.path = path;
        }
    }
}
