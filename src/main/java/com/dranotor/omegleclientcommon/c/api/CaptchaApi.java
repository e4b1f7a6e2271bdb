/*
 * Posts a user's captcha answer to the validation endpoint with the same 10-second read timeout as
 * ChatApi.
 */
package com.dranotor.omegleclientcommon.c.api;

import com.dranotor.omegleclientcommon.session.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CaptchaApi extends OmegleApi {

    private static final String TAG = CaptchaApi.class.getSimpleName();
    protected static final long timeoutMillis = ChatApi.timeoutMillis;

    public CaptchaApi(ErrorLogger client) {
        super(client);
    }

    @Override
    protected final int getSocketTimeout() {
        return (int) timeoutMillis;
    }

    /**
     * Sends id, challenge and response as a form body and returns the raw HttpResult; errors are
     * not passed to the ErrorLogger here, so the caller must inspect them.
     */
    public final HttpResult validateCaptcha(String id, String challenge, String userResponse) {

        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("id", id));
        data.add(new BasicNameValuePair("challenge", challenge));
        data.add(new BasicNameValuePair("response", userResponse));

        return postToEndpoint(Endpoint.VALIDATECAPTCHA, data);
    }
}
