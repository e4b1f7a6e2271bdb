/*
 * Adds a base URL, Omegle headers and error logging on top of BaseHttpClient. requestBody resolves
 * a path against baseUrl, posts, and turns the HttpResult into body text or null, logging any
 * exception through the ErrorLogger. postToEndpoint returns the HttpResult unchanged.
 */
package com.dranotor.omegleclientcommon.c.api;

import com.dranotor.omegleclientcommon.session.ErrorLogger;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;

public abstract class HttpApi extends BaseHttpClient {

    private static final String TAG = HttpApi.class.getSimpleName();
    protected ErrorLogger client;
    protected String baseUrl = null;

    public HttpApi(ErrorLogger client, String baseUrl) {
        super();
        this.client = client;
        this.baseUrl = baseUrl;
    }

    protected synchronized final String requestBody(String path, List<NameValuePair> data, boolean urlEncodedForm) {

        String result = null;
        String endpointUrl = baseUrl + path;
        HttpResult httpResult;

        // With urlEncodedForm the parameters go into the query string and data is nulled, so the
        // POST has no body: path /stop with id=x becomes /stop?id=x.
        if (urlEncodedForm) {
            if (!endpointUrl.endsWith("?")) {
                endpointUrl += "?";
            }
            endpointUrl += URLEncodedUtils.format(data, "utf-8");
            data = null;
        }
        httpResult = postForResult(endpointUrl, data);

        if (httpResult.isOk()) {
            result = httpResult.getBody();
        } else {
            // A non-200 reply without an exception is not logged, since handleResult logs only
            // results that carry an error; null is returned either way.
            handleResult(httpResult);
        }

        return result;
    }

    @Override
    protected void prepareRequest(HttpRequestBase request, HttpClient client) {
        HeaderAdapter headers = new HeaderAdapter(this, request);
        OmegleHeaders.applyHeaders(headers, userAgent);

        // Set after the shared headers, so it replaces their fixed Referer.
        if (url != null) {
            headers.setHeader("Referer", url);
        }

    }

    protected synchronized final HttpResult postForResult(String url, List<NameValuePair> data) {
        return post(url, data);
    }

    protected synchronized final HttpResult postToEndpoint(OmegleApi.Endpoint endpoint, List<NameValuePair> data) {
        return post(baseUrl + endpoint.getPath(), data);
    }

    /**
     * Log an error if it exists.
     * @param result
     */
    public final void handleResult(HttpResult result) {
        if (result.hasError()) {
            Pair<String, String> errorResult = result.describeError();
            // A null logger drops the error silently.
            if (client != null) {
                client.log(errorResult.first, errorResult.second, result.getError());
            }
        }
    }
}
