/*
 * Issues the chat calls of a session. start and stop return the server's reply text. Send, typing
 * and stop-looking-for-common-likes return a raw HttpResult. All of them use a 10-second read
 * timeout.
 */
package com.dranotor.omegleclientcommon.c.api;

import com.dranotor.omegleclient.AppController;
import com.dranotor.omegleclientcommon.session.ErrorLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChatApi extends OmegleApi {

    private static final String TAG = ChatApi.class.getSimpleName();
    /**
     * 10 seconds, or 10000 ms; CaptchaApi reuses this value.
     */
    public static final long timeoutMillis = TimeUnit.SECONDS.toMillis(10);

    public ChatApi(ErrorLogger client) {
        super(client);
    }

    @Override
    protected final int getSocketTimeout() {
        return (int) timeoutMillis;
    }

    /**
     * Parameters go in the query string, not the body, because request is called with
     * urlEncodedForm true. Returns the body only on status 200, else null after any error is
     * logged.
     */
    public final String start(String language, String topicsData) {
        List<NameValuePair> data = new ArrayList<NameValuePair>();

        // rcs
        data.add(new BasicNameValuePair("rcs", "1"));
        // firstevents
        data.add(new BasicNameValuePair("firstevents", "1"));
        // spid
        data.add(new BasicNameValuePair("spid", ""));
        // randid
        try {
            // Any failure getting the random id is swallowed, and the randid parameter is then
            // left out, as it is when the id is null.
            String randomId = AppController.getInstance().getRandomId();
            if (randomId != null) {
                data.add(new BasicNameValuePair("randid", randomId));
            }
        } catch (Throwable e) {
            // ignore
        }
        // m
        data.add(new BasicNameValuePair("m", "1"));

        // topics
        if (topicsData != null && topicsData.length() > 0) {
            // Left out for a null or empty topics string.
            data.add(new BasicNameValuePair("topics", topicsData));
        }

        data.add(new BasicNameValuePair("lang", language));


        return request(Endpoint.START, data, true);
    }

    public final HttpResult sendMessage(String serverId, String message) {

        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("id", serverId));
        data.add(new BasicNameValuePair("msg", message));

        // Unlike start and stop, the result comes back without error logging or status filtering.
        return postToEndpoint(Endpoint.SEND, data);
    }

    public final HttpResult startTyping(String serverId) {

        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("id", serverId));

        return postToEndpoint(Endpoint.TYPING, data);
    }

    public final String stop(String serverId) {

        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("id", serverId));

        // Sends id as a form body and gives null on any non-200 reply.
        return request(Endpoint.STOP, data);
    }

    public final HttpResult stopLookingForCommonLikes(String serverId) {

        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("id", serverId));

        return postToEndpoint(Endpoint.STOPLOOKINGFORCOMMONLIKES, data);
    }
}
