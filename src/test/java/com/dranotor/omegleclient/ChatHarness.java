package com.dranotor.omegleclient;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dranotor.omegleclientcommon.ui.ChatMessage;
import com.dranotor.omegleclientcommon.ui.MessageInsertTask.MessageType;
import com.dranotor.omegleclientlite.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.ChatServer;

/**
 * Test helper: a local chat server, a remote-config container that points the app at it, the
 * app's own way to the chat screen, and a stranger played by plain HTTP calls.
 */
final class ChatHarness implements AutoCloseable {

    final ChatServer server;
    final File container;
    /** The app's client id at the server, from the last connect. */
    String appId;
    /** The stranger of the last chat. */
    Stranger stranger;

    /**
     * @param config extra container keys and values, in pairs
     */
    ChatHarness(String... config) throws Exception {
        server = new ChatServer(0);
        server.start();
        container = File.createTempFile("container", ".json");
        writeContainer(config);
        System.setProperty("tagmanager.container", container.getPath());
    }

    /** The container lists this server; config gives more keys, or other values, in pairs. */
    void writeContainer(String... config) throws Exception {
        JSONObject json = new JSONObject();
        json.put("isGtmConfigEnabled", "y");
        json.put("omsrvCfgServersList", new JSONArray().put(host()).toString());
        json.put("captchaApiUrl", "https://" + host() + "/recaptcha/api/");
        for (int i = 0; i < config.length; i += 2) {
            json.put(config[i], config[i + 1]);
        }
        try (FileWriter out = new FileWriter(container)) {
            out.write(json.toString());
        }
    }

    String host() {
        return "127.0.0.1:" + server.getPort();
    }

    /**
     * Loads the configuration through the loading screen, then opens the chat screen the way the
     * intro menu does.
     */
    ActivityController<NativeChat> openChat(boolean withInterests) throws Exception {
        Activity loading = Robolectric.buildActivity(LoadingScreen.class).setup().get();
        LaunchTest.nextStarted(loading);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeChat.class);
        if (withInterests) {
            intent.putExtra("withinterests", true);
        }
        return Robolectric.buildActivity(NativeChat.class, intent).setup();
    }

    /** Starts a chat from the screen and waits until the server knows the app's client. */
    String connect(NativeChat chat) throws Exception {
        int before = server.getClientIds().size();
        chat.findViewById(R.id.startstopbtn).performClick();
        waitFor("the app's /start", () -> server.getClientIds().size() > before);
        appId = server.getClientIds().get(before);
        return appId;
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        waitFor(what, condition, 20000);
    }

    /** Runs the main looper until the condition holds. */
    static void waitFor(String what, Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Clicks a dialog button; the dialog hands the click on through the main looper. */
    static void click(android.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen is back to idle: Connect enabled, input off. */
    static void waitForConnectButton(Activity chat) throws Exception {
        android.widget.Button startStop = chat.findViewById(R.id.startstopbtn);
        waitFor("the connect button", () -> startStop.isEnabled() && !chat.findViewById(R.id.sendmsgtxt).isEnabled()
                && chat.getString(R.string.btn_startstop_text_connect).equals(startStop.getText().toString()));
    }

    /** Back asks first: No keeps the screen, Yes closes it. */
    static void confirmBack(Activity screen) {
        screen.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog(), android.app.AlertDialog.BUTTON_NEGATIVE);
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog(), android.app.AlertDialog.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }

    static List<ChatMessage> log(Activity chat) {
        ListAdapter adapter = ((ListView) chat.findViewById(R.id.chatlogListView)).getAdapter();
        List<ChatMessage> lines = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            lines.add((ChatMessage) adapter.getItem(i));
        }
        return lines;
    }

    static int count(Activity chat, String text) {
        int n = 0;
        for (ChatMessage m : log(chat)) {
            if (text.equals(m.getMessage())) {
                n++;
            }
        }
        return n;
    }

    static List<String> lines(Activity chat, MessageType type) {
        List<String> texts = new ArrayList<>();
        for (ChatMessage m : log(chat)) {
            if (m.getFrom() == type) {
                texts.add(m.getMessage());
            }
        }
        return texts;
    }

    static void waitForLine(Activity chat, int stringId) throws Exception {
        String text = chat.getString(stringId);
        waitFor("the line '" + text + "'", () -> count(chat, text) > 0);
    }

    /** Requests of the log made by the given client to the given path. */
    int requests(String path, String clientId) {
        int n = 0;
        for (String line : server.getRequestLog()) {
            if (line.startsWith("POST " + path + " ") && line.contains("id=" + clientId)) {
                n++;
            }
        }
        return n;
    }

    Stranger stranger(String... topics) throws IOException {
        return new Stranger(host(), topics);
    }

    @Override
    public void close() {
        server.stop();
        System.clearProperty("tagmanager.container");
        container.delete();
    }

    /** The other side of the chat, played by plain HTTP calls to the server. */
    final class Stranger {
        final String id;
        final String host;
        final List<JSONArray> events = new ArrayList<>();

        Stranger(String host, String... topics) throws IOException {
            this.host = host;
            String query = "rcs=1&firstevents=1&m=1&lang=en";
            if (topics.length > 0) {
                query += "&topics=" + URLEncoder.encode(new JSONArray(java.util.Arrays.asList(topics)).toString(), "UTF-8");
            }
            try {
                JSONObject start = new JSONObject(post(host, "/start?" + query, ""));
                id = start.getString("clientID");
                add(start.getJSONArray("events"));
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
        }

        void send(String message) throws IOException {
            post(host, "/send", "id=" + enc(id) + "&msg=" + URLEncoder.encode(message, "ISO-8859-1"));
        }

        void typing() throws IOException {
            post(host, "/typing", "id=" + enc(id));
        }

        void disconnect() throws IOException {
            post(host, "/disconnect", "id=" + enc(id));
        }

        /** Polls until an event of that type (and first argument, when given) arrived. */
        void await(String type, String arg) throws Exception {
            long end = System.currentTimeMillis() + 20000;
            while (!received(type, arg)) {
                assertTrue("stranger waited in vain for " + type + " " + arg, System.currentTimeMillis() < end);
                add(new JSONArray(post(host, "/events", "id=" + enc(id))));
            }
        }

        boolean received(String type, String arg) {
            for (JSONArray e : events) {
                if (e.optString(0).equals(type) && (arg == null || arg.equals(e.optString(1)))) {
                    return true;
                }
            }
            return false;
        }

        private void add(JSONArray list) {
            for (int i = 0; i < list.length(); i++) {
                events.add(list.optJSONArray(i));
            }
        }
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }

    static String post(String host, String pathAndQuery, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("https://" + host + pathAndQuery).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.ISO_8859_1));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
