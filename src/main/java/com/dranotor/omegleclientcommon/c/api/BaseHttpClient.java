/*
 * Sends GET and form POST requests through one shared Apache HttpClient and turns each response
 * into text. get and post each build a request and pass it to configure, which lets the subclass
 * add headers via prepareRequest and then writes timeouts and User-Agent onto the shared client;
 * they then hand the response stream to readBody. The request methods are synchronized on the
 * instance, so calls on one object run one at a time.
 */
package com.dranotor.omegleclientcommon.c.api;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public abstract class BaseHttpClient {

    private static final String TAG = BaseHttpClient.class.getSimpleName();

    /**
     * The cast throws ClassCastException when the URL handler returns anything other than an
     * InputStream.
     */
    public static InputStream openStream(String spec) throws MalformedURLException, IOException {
        return (InputStream) new URL(spec).getContent();
    }
    protected boolean reuseConnections = true;
    protected String userAgent = "Mozilla/5.0 (Linux; Android 4.4.3; Nexus 5 Build/KTU84M) "
            + "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.141 Mobile Safari/537.36";
    /**
     * Sent as the Referer header by HttpApi.prepareRequest when set; it is not a request target.
     */
    protected String url;
    /**
     * Per-thread buffer for readBody, emptied before each response so no text carries over.
     */
    private ThreadLocal<StringBuilder> builderCache = new BuilderLocal(this);
    protected HttpClient httpClient;

    public BaseHttpClient() {
        super();
        httpClient = new DefaultHttpClient();
    }

    /**
     * Returns the body for any status code, not only 200, and null when execution or reading
     * fails; failures are printed, not logged.
     */
    public synchronized final String get(String url) {
        HttpClient client;
        HttpGet get;
        HttpResponse response;
        String result;
        InputStream content;

        get = new HttpGet(url);
        configure(get, httpClient);

        try {
            client = httpClient;
            if (client instanceof HttpClient) {
                response = HttpInstrumentation.execute(client, get);
            } else {
                response = client.execute(get);
            }

            // A response without an entity throws here and ends in the Throwable branch as null.
            content = response.getEntity().getContent();
            result = readBody(content, response);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            result = null;
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        } catch (Throwable e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Failures come back inside the HttpResult: an encoding error or any failure while executing
     * or reading gives status -1 with the error attached, while a completed exchange keeps its
     * real status and body.
     */
    protected synchronized final HttpResult post(String url, List<NameValuePair> data) {

        HttpClient client;
        HttpPost post;
        HttpResponse response;
        HttpResult httpResult;
        String body;

        post = new HttpPost(url);

        if (data != null) {
            try {
                // A null list sends a POST with no body, which is how requestBody sends parameters
                // in the query string.
                post.setEntity(new UrlEncodedFormEntity(data));
            } catch (UnsupportedEncodingException e) {
                httpResult = new HttpResult(e);
                return httpResult;
            }
        }

        configure(post, httpClient);

        try {
            client = httpClient;
            if (client instanceof HttpClient) {
                response = HttpInstrumentation.execute(client, post);
            } else {
                response = client.execute(post);
            }

            body = readBody(response.getEntity().getContent(), response);
            httpResult = new HttpResult(response.getStatusLine().getStatusCode(), body, null);
        } catch (ClientProtocolException e) {
            httpResult = new HttpResult(e);
        } catch (IOException e) {
            httpResult = new HttpResult(e);
        } catch (Throwable e) {
            httpResult = new HttpResult(e);
        }

        return httpResult;
    }

    /**
     * Headers come from the subclass first, then the shared client's parameters are rewritten, so
     * each request gets the read timeout of the subclass issuing it.
     */
    private void configure(HttpRequestBase request, HttpClient client) {

        prepareRequest(request, client);

        HttpConnectionParams.setSocketBufferSize(client.getParams(), 16384);
        // The connect timeout is 30 seconds, which is 30000 ms after conversion; the read timeout
        // comes from getSocketTimeout.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), (int) TimeUnit.SECONDS.toMillis(30));
        HttpConnectionParams.setSoTimeout(client.getParams(), getSocketTimeout());
        HttpProtocolParams.setUseExpectContinue(client.getParams(), false);
        HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
    }

    /**
     * Unzips when Content-Encoding is gzip in any case, decodes UTF-8 and rebuilds the text line
     * by line, so every line ends in one newline: a CRLF b becomes a, newline, b, newline. A null
     * stream gives an empty string.
     */
    private synchronized String readBody(InputStream stream, HttpResponse response) throws IOException {

        String body;
        StringBuilder sb;
        String line;
        Header encoding;
        BufferedReader reader;

        if (stream != null) {
            encoding = response.getFirstHeader("Content-Encoding");
            if (encoding != null && encoding.getValue().equalsIgnoreCase("gzip")) {
                stream = new GZIPInputStream(stream);
            }

            sb = builderCache.get();
            sb.setLength(0);

            try {
                reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"), 2048);
                for (line = reader.readLine(); line != null; line = reader.readLine()) {
                    sb.append(line).append("\n");
                }
                try {
                    reader.close();
                } catch (Exception ignore) {
                }
            } finally {
                // Runs even when reading fails, so the stream is released before the error
                // propagates; close errors are ignored.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception ignore) {
                    }
                }
            }

            body = sb.toString();

        } else {
            body = "";
        }

        return body;
    }

    protected abstract void prepareRequest(HttpRequestBase request, HttpClient client);

    protected abstract int getSocketTimeout();

    public final void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public final void setReuseConnections(boolean reuseConnections) {
        this.reuseConnections = reuseConnections;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public synchronized final void shutdown() {
        try {
            httpClient.getConnectionManager().shutdown();
        } catch (Throwable e) {
            // ignore
        }
    }
}
