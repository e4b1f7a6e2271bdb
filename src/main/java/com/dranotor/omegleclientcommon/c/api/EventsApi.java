/*
 * Long-polls the server for chat events, allowing up to 300 seconds (300000 ms) for a reply before
 * the read times out.
 */
package com.dranotor.omegleclientcommon.c.api;

import com.dranotor.omegleclientcommon.session.ErrorLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EventsApi extends OmegleApi {

    private static final String TAG = EventsApi.class.getSimpleName();
    protected static final long timeoutMillis = TimeUnit.SECONDS.toMillis(300);

    public EventsApi(ErrorLogger client) {
        super(client);
    }

    @Override
    protected final int getSocketTimeout() {
        return (int) timeoutMillis;
    }

    /**
     * Sends id as a form body and returns the reply text on status 200, otherwise null after any
     * error is logged.
     */
    public final String pollEvents(String id) {
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("id", id));

        return request(Endpoint.POLLEVENTS, data);
    }
}
