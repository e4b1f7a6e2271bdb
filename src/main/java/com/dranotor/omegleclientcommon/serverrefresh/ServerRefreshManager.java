/*
 * Polls status servers from a scheduler and keeps the FailOverManager's host list current from
 * their replies. Nothing runs until start(), which initializes the requester, starts the scheduler
 * and queues the RefreshTask at once; that task calls updateServerStatus. Each update sends a wave
 * of one or three GETs to a host's /status path and tracks each one in pendingRequests and in its
 * Wave's counters. Replies and errors come back through VolleyRequester and are matched by request
 * id. When a wave's last result arrives, onEndOfWave queues the next refresh after 1, 10 or 60
 * seconds; without markActive() for five minutes, waves stop and the check repeats every 10
 * seconds.
 */
package com.dranotor.omegleclientcommon.serverrefresh;

import android.content.Context;
import android.os.SystemClock;

import com.dranotor.omegleclientcommon.logging.DebugLog;
import com.dranotor.omegleclientcommon.core.network.FailOverManager;
import com.dranotor.omegleclientcommon.core.network.NetworkUtils;
import com.dranotor.omegleclientcommon.util.RandomUtils;
import com.dranotor.omegleclientcommon.config.ConfigBase;
import com.dranotor.omegleclientcommon.state.ClientInfo;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.JsonObjectRequest;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the raw ResponseListener, so onResponse receives Object and casts it to the
 * JSONObject that VolleyRequester delivers.
 */
public final class ServerRefreshManager implements ResponseListener {

    //
    // time without activity after which the manager counts as inactive (5 mins)
    //
    private static final int AWAY_MESSAGE_LIMIT = 5 * 60 * 1000;

    protected final String clientId;
    /**
     * Maps each request id to its ServerRequest from the moment it is sent until the first
     * matching reply or error removes it. Its size is the number of requests still outstanding
     * across all waves.
     */
    protected final ConcurrentHashMap<String, ServerRequest> pendingRequests;
    /**
     * One shared RefreshTask instance, so the cancel in updateServerStatus reaches the very
     * runnable that scheduleRefresh queues.
     */
    final Runnable refreshRunnable;
    protected final FailOverManager serverList;
    protected final NetworkRequester requester;
    protected final Scheduler scheduler;
    protected String tagPrefix = "ServRefresh-Mgr_";
    /**
     * Uptime of the last markActive() call; start() sets it before the first refresh.
     */
    volatile long lastActivityTime;
    /**
     * Stays true until the first non-null reply reaches processServerStatus. While it is true and
     * no preferred host is known, waves hold three requests instead of one.
     */
    boolean inDiscoveryPhase;
    boolean started;
    /**
     * Uptime of the last non-null status reply, seeded at construction. Because of that seed,
     * failures in the first 30 seconds retry after one second rather than ten.
     */
    volatile long lastGoodStatusTime;
    final List<Wave> waves;
    protected final Context context;

    public ServerRefreshManager(final Context context, final String clientId,
            final FailOverManager serverList) {

        this.pendingRequests = new ConcurrentHashMap<String, ServerRequest>();
        this.refreshRunnable = new RefreshTask(this);
        this.inDiscoveryPhase = true;
        this.started = false;
        this.clientId = clientId;
        this.serverList = serverList;
        // Scheduler and requester are built here but stay idle until start().
        this.scheduler = createScheduler(this.clientId);
        this.requester = createRequester(context);
        this.context = context;
        this.waves = null;
        this.lastGoodStatusTime = SystemClock.uptimeMillis();
    }

    private synchronized Scheduler createScheduler(final String clientId) {

        return new ServerRefreshThread(clientId);
    }

    private synchronized NetworkRequester createRequester(final Context context) {

        return new VolleyRequester(context, this);
    }

    public final synchronized void start() {

        // Activity is marked on every call, so calling start() again also keeps the manager from
        // counting as inactive.
        markActive();
        // The started flag limits initialization and the immediate first refresh to the first
        // call.
        if (!this.started) {
            this.requester.initialize();
            this.scheduler.start();
            this.started = true;
            scheduleRefresh(0);
        }
    }

    public final void scheduleRefresh(final int delayMillis) {

        scheduler.schedule(refreshRunnable, delayMillis);
    }

    /**
     * sends a wave of asynchronous server status requests, unless the client
     * is inactive or not connected, in which case a later retry is scheduled.
     */
    public final synchronized void updateServerStatus() {

        // Cancelling first drops any refresh already queued, so a direct call does not leave a
        // second run pending beside the one this update leads to.
        scheduler.cancel(refreshRunnable);
        int waveSize = 1;
        // Example: at startup with no preferred host a wave has 3 requests; once any reply has
        // arrived, or a preferred host exists, it has 1.
        if (this.inDiscoveryPhase && serverList.getPreferredHost() == null) {
            waveSize = 3;
        }

        new StringBuilder("updateServerStatus() - Status - waveSize=").append(waveSize).append(", known good: ")
                .append(serverList.getPreferredHost()).append(", isInDiscoveryPhase=").append(this.inDiscoveryPhase);
        DebugLog.init();
        final boolean isInactive = isInactive();
        final boolean isConnected = ServerRefreshManager.isConnected(this.context);
        // A skipped update sends nothing and checks again in 10 seconds, so polling resumes within
        // that time of markActive() or of the network returning.
        if (isInactive || !isConnected) {
            new StringBuilder("updateServerStatus() - Skipping: isInactive=").append(isInactive).append(", isConnected=")
                    .append(isConnected);
            DebugLog.init();
            scheduleRefresh(10 * 1000);
        } else {
            sendWave(waveSize);
        }
    }

    private void sendWave(final int waveSize) {

        final Wave wave = new Wave(waveSize);
        new StringBuilder("updateServerStatus() - Sending wave... : ").append(wave);
        DebugLog.init();
        // updateServerStatus holds the manager's lock through this loop, and the reply handlers
        // need the same lock, so no result can end the wave before all its requests are queued.
        for (int i = 0; i < waveSize; i++) {
            sendServerRequest(wave);
        }
    }

    private synchronized void sendServerRequest(final Wave wave) {

        // getHost() is called once per request, so which hosts a wave covers is decided by
        // FailOverManager.
        final String hostName = this.serverList.getHost();
        final ServerRequest sr = new ServerRequest(wave, hostName);
        // The request is registered before sendGet, so even an immediate reply finds it.
        this.pendingRequests.put(sr.requestId, sr);
        final String url = "https://" + sr.hostName + "/status";
        requester.sendGet(sr.requestId, url, this.clientId);
    }

    @Override
    public final void onResponse(final String requestUUID, final Object response) {

        handleResponse(requestUUID, (JSONObject) response);
    }

    private synchronized void handleResponse(final String requestUUID, final JSONObject response) {

        // Removing instead of reading means each request is counted at most once; a repeated or
        // late callback for the same id only logs.
        final ServerRequest request = this.pendingRequests.remove(requestUUID);
        if (request == null) {
            new StringBuilder("onResponse() - Unknown original request for response - requestUUID=").append(requestUUID)
                    .append(", response=").append(response).append(", request=").append(request);
            DebugLog.release();
        } else {
            // A null body is recorded as a failure and is not parsed.
            if (response == null) {
                if (recordResult("onResponse#nullResponse", false, requestUUID, response, request) == 0) {
                    onEndOfWave(request.wave);
                }
            } else {
                // The result is recorded before parsing, but the end of the wave is handled after
                // the new server list is applied, so the next refresh is timed with the list
                // already updated.
                final int requestsLeft = recordResult("onResponse", true, requestUUID, response, request);
                processServerStatus(request.hostName, response);
                if (requestsLeft == 0) {
                    onEndOfWave(request.wave);
                }
            }
        }
    }

    @Override
    public final synchronized void onErrorResponse(final String requestUUID, final String errorMessage) {

        final ServerRequest request = this.pendingRequests.remove(requestUUID);
        if (request == null) {
            new StringBuilder("onErrorResponse() - Unknown request / response - requestUUID=").append(requestUUID)
                    .append(", error=").append(errorMessage).append(", request=").append(request);
            DebugLog.release();
        } else {
            // Every error counts as a failure of its wave.
            final int requestsLeft = recordResult("onErrorResponse", false, requestUUID, errorMessage, request);
            if (requestsLeft == 0) {
                onEndOfWave(request.wave);
            }
        }
    }

    private synchronized void processServerStatus(final String hostName, final JSONObject response) {

        try {
            new StringBuilder("processServerStatus(): processing reply from ").append(hostName).append("...");
            DebugLog.init();
            // Both are set before parsing, so even a reply without a valid servers array counts as
            // a good status and ends the discovery phase.
            this.lastGoodStatusTime = SystemClock.uptimeMillis();
            this.inDiscoveryPhase = false;
            final JSONArray servers = response.getJSONArray("servers");
            final List<String> serversList = ConfigBase.parseStringList(servers);

            // A null or empty list leaves the current hosts as they are.
            if (serversList != null && serversList.size() > 0) {
                applyServerList(hostName, serversList);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
            new StringBuilder("processServerStatus(): Malformed response - response=").append(response);
            DebugLog.release();
        }
    }

    private synchronized void applyServerList(final String hostName, final List<String> serversList) {

        new StringBuilder("processServerStatus(): got servers list from ").append(hostName).append(" : ").append(serversList);
        DebugLog.init();
        this.serverList.setHosts(serversList);
    }

    private synchronized boolean isServerStatusStale() {

        final long idleTime = SystemClock.uptimeMillis() - this.lastGoodStatusTime;
        // Example: a last good reply 45 s ago gives 45000 > 30000, so the status is stale.
        final boolean isGoodStatusTooOld = idleTime > 30 * 1000;
        return isGoodStatusTooOld;
    }

    private synchronized boolean isInactive() {

        final long idleTime = SystemClock.uptimeMillis() - this.lastActivityTime;
        // Example: marked active 4 minutes ago gives 240000, which is under 300000, so still
        // active.
        final boolean result = idleTime > AWAY_MESSAGE_LIMIT;
        return result;
    }

    private static synchronized boolean isConnected(final Context context) {

        return NetworkUtils.isAnyConnected(RandomUtils.getConnectivityManager(context));
    }

    public final synchronized void markActive() {

        this.lastActivityTime = SystemClock.uptimeMillis();
    }

    private synchronized void onEndOfWave(final Wave wave) {

        int delay = 0;
        new StringBuilder("onEndOfWave() - End of wave: ").append(wave).append(", isInDiscoveryPhase=")
                .append(this.inDiscoveryPhase).append(", good server=").append(serverList.getPreferredHost());
        DebugLog.init();
        final int failuresCount = wave.failuresCount.get();

        // Example: a wave of 3 with 3 failures retries after 1 s, or after 10 s when stale; 2
        // failures out of 3 counts as success and waits 60 s.
        if (failuresCount == wave.waveSize) {
            // every request of the wave failed
            delay = 1000;
            DebugLog.init();

            if (isServerStatusStale()) {
                // no good status for a while: throttle retries
                delay = 10 * 1000;
                new StringBuilder("onEndOfWave() - Starting to throttle retries. (lastGoodStatusSeenTime=")
                        .append(this.lastGoodStatusTime).append(", now=").append(SystemClock.uptimeMillis());
                DebugLog.release();
            }
        } else {
            delay = 60 * 1000;

            new StringBuilder("onEndOfWave() - Success (failuresCount=").append(failuresCount).append(")");
            DebugLog.init();
        }

        scheduleRefresh(delay);
    }

    private synchronized int recordResult(final String context, final boolean isSuccess, final String requestUUID, final Object content,
            final ServerRequest request) {

        final Wave currentWave = request.wave;
        if (!isSuccess) {
            // The failure is counted before the decrement, so the caller that sees zero left also
            // sees the wave's final failure count.
            currentWave.failuresCount.incrementAndGet();
        }
        final int requestsLeft = currentWave.pendingRequests.decrementAndGet();
        // Read after this request was removed from pendingRequests, so it counts only other
        // outstanding requests.
        final int totalRequestsInFlight = getRequestsInFlight();

        new StringBuilder().append(context).append("(): ").append(requestUUID).append(" - hostName=").append(request.hostName)
                .append(", content=").append(content).append(", totalRequestsInFlight=").append(totalRequestsInFlight)
                .append(", wave: ").append(currentWave);
        DebugLog.init();

        // A non-zero count here means requests of another wave are still outstanding when this
        // wave ends.
        if (requestsLeft == 0 && totalRequestsInFlight != 0) {
            new StringBuilder("Error?! : End of current wave, but other wave(s) still in progress. currentWave=")
                    .append(currentWave);
            DebugLog.release();
        }

        return requestsLeft;
    }

    private synchronized int getRequestsInFlight() {

        return this.pendingRequests.size();
    }

    /**
     * Sends status GETs through one lazily created Volley queue and turns each request's Volley
     * callbacks into id-tagged calls on its listener.
     */
    public static final class VolleyRequester implements NetworkRequester<JSONObject> {

        protected final String clientId;
        protected String tagPrefix = "HelperVolley";
        private final Context context;
        private RequestQueue requestQueue;
        private ResponseListener<JSONObject> listener;

        public VolleyRequester(final Context context, final ResponseListener<JSONObject> listener) {

            this.context = context;
            this.listener = listener;
            // This id goes only into the request headers; sendGet takes its own clientId for the
            // randid parameter.
            this.clientId = ClientInfo.getInstance().userAgent;
        }

        @Override
        public final synchronized void initialize() {

            // Creates the queue up front; getQueue() would otherwise create it on first send.
            this.requestQueue = getQueue();
        }

        // The callbacks hold no lock of the requester while the manager takes its own: the manager
        // sends through this requester while it holds its lock.
        @Override
        public final void onResponse(final String requestUUID, final JSONObject response) {

            new StringBuilder("onResponse(): ").append(requestUUID).append(" -")
                    .append(!(response instanceof JSONObject) ? String.valueOf(response)
                    : JSONObjectInstrumentation.toString(response));
            DebugLog.init();
            this.listener.onResponse(requestUUID, response);
        }

        @Override
        public final void onErrorResponse(final String requestUUID, final String errorMessage) {

            new StringBuilder("onErrorResponse(): ").append(requestUUID).append(" - ").append(errorMessage);
            DebugLog.init();
            this.listener.onErrorResponse(requestUUID, errorMessage);
        }

        @Override
        public final synchronized void sendGet(final String requestUUID, final String url, final String clientId) {

            final StringBuilder requestUrl = new StringBuilder(url);
            final List<NameValuePair> params = new LinkedList<NameValuePair>();
            // nocache gets a fresh random value on every call, so no two request URLs repeat.
            params.add(new BasicNameValuePair("nocache", "" + Math.random()));
            params.add(new BasicNameValuePair("randid", clientId));
            final String paramsStr = URLEncodedUtils.format(params, "utf-8");

            if (!url.endsWith("?")) {
                requestUrl.append("?");
            }
            requestUrl.append(paramsStr);

            enqueueGet(requestUUID, requestUrl.toString());
        }

        private synchronized void enqueueGet(final String requestUUID, final String url) {

            new StringBuilder("sendGETNetworkRequest(): queueing: ").append(requestUUID).append(", ").append(url);
            DebugLog.init();
            getQueue().add(buildRequest(requestUUID, url));
        }

        private synchronized JsonObjectRequest buildRequest(final String requestUUID, final String url) {

            final Response.Listener<JSONObject> listener = new SuccessListener(this, requestUUID);
            final Response.ErrorListener errorListener = new ErrorListener(this, requestUUID);

            final JsonObjectRequest jsonObjectRequest = new HeadersStringRequest(this, url, listener, errorListener);

            // Volley's cache is turned off as well, so every refresh reaches the server.
            jsonObjectRequest.setShouldCache(false);
            jsonObjectRequest.setRetryPolicy(new RequestRetryPolicy());
            return jsonObjectRequest;
        }

        private synchronized RequestQueue getQueue() {

            // Lazy creation lets sendGet work even if initialize() was never called.
            if (this.requestQueue == null) {
                this.requestQueue = Volley.newRequestQueue(this.context);
            }

            return this.requestQueue;
        }

        static final class RequestRetryPolicy extends DefaultRetryPolicy {

            RequestRetryPolicy() {

                // 7.5 s timeout, one retry, backoff multiplier 1. The retry's timeout grows to 15
                // s, so a request can take about 22.5 s before its error callback fires.
                super(7500, 1, 1f);
            }
        }
    }

}
