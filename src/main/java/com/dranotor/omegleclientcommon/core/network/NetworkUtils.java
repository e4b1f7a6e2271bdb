/*
 * Answers connectivity questions from an Android ConnectivityManager and probes whether a URL
 * answers with HTTP 200. The three connectivity checks each return true when the query throws, so
 * an error is treated as connected. checkUrlReachable opens one connection per call and
 * disconnects it on every path before returning.
 */
package com.dranotor.omegleclientcommon.core.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dranotor.omegleclientcommon.c.api.Pair;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class NetworkUtils {

    public static final String TAG = NetworkUtils.class.getSimpleName();

    /**
     * True only when the active network is connected and is Wi-Fi; a null active network gives
     * false.
     */
    public static boolean isWifiConnected(ConnectivityManager connMgr) {
        try {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            boolean isConnected = ((networkInfo != null) && networkInfo.isConnected());
            return isConnected && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
        } catch (Throwable ignored) {
        }
        return true;
    }

    /**
     * Same test as isWifiConnected, but for the mobile network type.
     */
    public static boolean isMobileConnected(ConnectivityManager connMgr) {
        try {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            boolean isConnected = ((networkInfo != null) && networkInfo.isConnected());
            return isConnected && (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
        } catch (Throwable ignored) {
        }
        return true;
    }

    /**
     * Unlike the two checks above, this asks about each network type directly rather than the
     * active network, so either Wi-Fi or mobile being connected is enough.
     */
    public static boolean isAnyConnected(ConnectivityManager connMgr) {
        try {
            NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean isWifi = ((networkInfo != null) && networkInfo.isConnected());
            networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean isMobile = ((networkInfo != null) && networkInfo.isConnected());
            return (isWifi || isMobile);
        } catch (Throwable ignored) {
        }
        return true;
    }

    /**
     * @return pair: boolean isAvailable, String failedMsg
     */
    public static Pair<Boolean, String> checkUrlReachable(String origUrl, String userAgent) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(origUrl);
            URLConnection urlConnection = url.openConnection();
            // The connection passes through New Relic's instrumentation wrapper before the cast; a
            // URL whose connection is not HTTP makes the cast throw, and the catch turns that into
            // false with the exception message.
            urlConnection = HttpInstrumentation.openConnection(urlConnection);
            connection = (HttpURLConnection) urlConnection;
            connection.setRequestProperty("User-Agent", userAgent);
            connection.setRequestProperty("Connection", "close");
            // Both timeouts are 10000 ms, so each of the connect and read phases blocks the
            // calling thread for at most about ten seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.connect();
            // Result cases: status 200 gives (true, null), any other status falls through to
            // (false, null), and any throwable gives (false, message).
            if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) return new Pair<>(true, null);
        } catch (Throwable e) {
            return new Pair<>(false, e.getMessage());
        } finally {
            // Runs on every path, including the return from the catch; connection stays null if
            // the failure happened before the cast.
            if (connection != null) connection.disconnect();
        }
        return new Pair<>(false, null);
    }

}
