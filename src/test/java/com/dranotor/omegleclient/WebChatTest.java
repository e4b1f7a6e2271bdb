/*
 * Drives the app's chat screens under Robolectric: the web chat is reached through the loading
 * screen and intro menu, and the native chat through a ChatHarness. The tests check the WebView
 * settings, how its WebViewClient rewrites and loads URLs, the events pushed into the Google Tag
 * Manager data layer, the banner loads, the interstitial time limits and the parsing of ad rules.
 * The tests share state through the system property "tagmanager.container", which points
 * initTagManager at a temporary JSON container written by loadContainer. After each test the
 * default container is reloaded. The ClientInfo bucket and the ProfileHolder profile are swapped
 * inside a test and restored in finally blocks, because they are singletons.
 */
package com.dranotor.omegleclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranotor.omegleclientcommon.AbstractWebChatActivity;
import com.dranotor.omegleclientcommon.config.AdRulesTable;
import com.dranotor.omegleclientcommon.state.ClientInfo;
import com.dranotor.omegleclientcommon.state.ConfigStore;
import com.dranotor.omegleclientcommon.state.ProfileHolder;
import com.dranotor.omegleclientcommon.tagmanager.TagManagerHelper;
import com.dranotor.omegleclientcommon.ui.AdHelper;
import com.dranotor.omegleclientcommon.ui.InterstitialController;
import com.dranotor.omegleclientcommon.util.prefs.LaunchInfo;
import com.dranotor.omegleclientlite.R;
import com.google.android.gms.ads.AdView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Constructor;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

/**
 * The web chat screen, the banners of both chat screens, analytics, and the ad rules they rest on.
 */
@RunWith(AppTestRunner.class)
public class WebChatTest {

    /**
     * One minute in milliseconds, used to place install and last-show times before the current
     * clock.
     */
    private static final long MINUTE = 60000L;

    @After
    public void reloadDefaultContainer() {
        // The property is removed before the reload, so that initTagManager falls back to the
        // default container; otherwise the next test would read the file from the last
        // loadContainer call.
        System.clearProperty("tagmanager.container");
        TagManagerHelper.initTagManager(app(), new CountDownLatch(1), 32, "test");
    }

    @Test
    public void spyModeShowsTheServicePageAndTracksConversationStarts() throws Exception {
        // openWebChat also asserts the intro-menu click event, so the data-layer checks below
        // start after that event.
        ActivityController<WebChat> screen = openWebChat();
        WebChat chat = screen.get();
        WebView web = webView(chat);
        WebSettings settings = web.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        assertTrue(settings.supportZoom());
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith("http://www."));

        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "example.org/a"));
        assertEquals("http://example.org/a", shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "HTTPS://example.org/b");
        assertEquals("HTTPS://example.org/b", shadowOf(web).getLastLoadedUrl());

        // Each pair is a resource path appended to the service page, with the event label it
        // should give: topics gives withInterests, ask gives withSpyAsk, wantsspy gives
        // withSpyReply, and any other start request gives plain start.
        String[][] starts = { { "start?topics=%5B%22art%22%5D", "withInterests" }, { "start?ask=why", "withSpyAsk" },
                { "start?wantsspy=1", "withSpyReply" }, { "start?rcs=1", "start" } };
        for (String[] start : starts) {
            client.onLoadResource(web, page + start[0]);
            assertEvent("aiEvent", "convoStart", start[1]);
            assertEquals("wc", data("varAppChatType"));
        }
        assertEquals("lite_convStartWC", data("varScreenName"));
        // An "events" request is not a start, so no event is pushed and the data layer still holds
        // the label "start" from the last loop pass.
        client.onLoadResource(web, page + "events?topics=x");
        assertEquals("start", data("varEventLabel"));

        // Refresh restarts the screen with an intent equal to its own and finishes the current
        // instance; the restarted screen below is built from that same intent.
        shadowOf(chat).clickMenuItem(R.id.webchatmenu_refresh);
        Intent again = shadowOf(chat).getNextStartedActivity();
        assertTrue(again.filterEquals(chat.getIntent()));
        assertTrue(chat.isFinishing());
        screen.destroy();

        // the compat mode of Android 4.0.4, switched on by the default container, turns zoom off
        ShadowBuild.setVersionRelease("4.0.4");
        // This build happens after the release is set to 4.0.4, so the new instance reads that
        // version when it applies its WebView settings.
        ActivityController<WebChat> restarted = Robolectric.buildActivity(WebChat.class, again).setup();
        WebChat second = restarted.get();
        assertFalse(webView(second).getSettings().supportZoom());
        ChatHarness.confirmBack(second);
        restarted.destroy();
    }

    @Test
    public void bothChatScreensShowTheBannerAndTheWebChatReloadsIt() throws Exception {
        try (ChatHarness h = new ChatHarness()) {
            // The native chat opened by the harness has exactly one banner in main_adcontainer,
            // loaded once; closing the harness ends that chat before the web chat opens.
            assertEquals(1, banner(h.openChat(false).get(), R.id.main_adcontainer).getLoadCount());
        }
        ActivityController<WebChat> screen = openWebChat();
        AdView banner = banner(screen.get(), R.id.webchat_adcontainer);
        assertEquals(1, banner.getLoadCount());
        // what the 2-minute timer runs
        Constructor<?> task = Class.forName("com.dranotor.omegleclientcommon.AdRefreshTask")
                .getDeclaredConstructor(AbstractWebChatActivity.class);
        task.setAccessible(true);
        ((TimerTask) task.newInstance(screen.get())).run();
        // The second load is counted only after the main looper runs the work the task posted, so
        // the count is checked after idle().
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, banner.getLoadCount());
        screen.destroy();
    }

    @Test
    public void screenViewsMenuClicksAndANativeConversationStartReachTheDataLayer() throws Exception {
        try (ChatHarness h = new ChatHarness()) {
            Activity menu = introMenu();
            // The chat button logs the "native" label and sets the app nature to "free" before the
            // native chat opens.
            menu.findViewById(R.id.intromenu_button_chat).performClick();
            assertEvent("uiBtn", "intromenu_click", "native");
            assertEquals("free", data("varAppNature"));
            NativeChat chat = Robolectric.buildActivity(NativeChat.class, LaunchTest.nextStarted(menu)).setup().get();
            assertEquals("lite_viewNativeChat", data("varScreenName"));
            assertEquals("nat", data("varAppChatType"));

            h.connect(chat);
            h.stranger = h.stranger();
            // Both waits poll until the harness stranger has connected and the start event has
            // reached the data layer, because these happen off the test thread.
            ChatHarness.waitFor("the conversation", () -> chat.findViewById(R.id.sendmsgtxt).isEnabled());
            ChatHarness.waitFor("the start event", () -> "lite_convStartNat".equals(data("varScreenName")));
            assertEvent("aiEvent", "convoStart", "start");
            assertEquals("free", data("varAppNature"));
            assertEquals("nat", data("varAppChatType"));
        }
    }

    @Test
    public void interstitialsWaitForTheMinutesSinceInstallAppStartAndLastShow() throws Exception {
        long now = System.currentTimeMillis();
        // limits in minutes since last show, app start, install
        String[] limits = { "adsInterstNbMinMinutesSinceLastShow", "6", "adsInterstNbMinMinutesSinceAppStart", "0",
                "adsInterstNbMinMinutesSinceAppInstall", "1440" };
        // Worked case: install 2880 minutes ago meets 1440, last show 7 minutes ago meets 6, app
        // start meets 0, so a request is made. The next two lines each break one limit: install
        // only 60 minutes ago, then last show only 5 minutes ago.
        assertTrue(asksForAd(limits, now - 2 * 1440 * MINUTE, now - 7 * MINUTE));
        assertFalse(asksForAd(limits, now - 60 * MINUTE, now - 7 * MINUTE));
        assertFalse(asksForAd(limits, now - 2 * 1440 * MINUTE, now - 5 * MINUTE));
        limits[3] = "1"; // one minute since app start
        // The app start in this test is well under a minute ago, so a one-minute limit blocks the
        // request even though the other two limits pass.
        assertFalse(asksForAd(limits, now - 2 * 1440 * MINUTE, now - 7 * MINUTE));
        limits[3] = "0";
        // The disabled flag blocks the request even with times that pass every limit.
        assertFalse(asksForAd(concat(limits, "adsInterstDisabled", "y"), now - 2 * 1440 * MINUTE, now - 7 * MINUTE));
        // without a complete config the defaults apply: 1440 minutes since install
        assertFalse(asksForAd(new String[0], now - 60 * MINUTE, now - 7 * MINUTE));
        // the first check records "now" as the last show
        assertFalse(asksForAd(limits, now - 2 * 1440 * MINUTE, 0));
        // The recorded last show is at least the time taken at the start of the test, so it was
        // written during the check.
        assertTrue(app().getSharedPreferences("ADSHIST", 0).getLong("interst_lastshow", 0) >= now);
    }

    @Test
    public void adRulesComeFromTheListElseFromTheTablesByBucket() throws Exception {
        // Entries are name, label, detail and optional threshold and count. The table key is also
        // present, but "banner" is still taken from the list (unit-1, not unit-3).
        loadContainer("adscfgRulesList", "[[\"banner\",\"top\",\"unit-1\",5,2],[\"short\",\"l\",\"unit-2\"],"
                + "[\"bad\",\"l\",\"d\",\"x\"],[\"name-longer-than-twenty\",\"l\",\"d\"]]",
                "adscfgRulesTableNat", "[[0,50,\"banner\",\"low\",\"unit-3\"]]");
        AdRulesTable rules = ConfigStore.getInstance().getAdRules();
        AdRulesTable.Rule banner = rules.getRule("banner");
        assertEquals("top", banner.getLabel());
        assertEquals("unit-1", banner.getDetail());
        assertEquals(5, banner.getThreshold());
        assertEquals(2, banner.getCount());
        // A three-element entry gets -1 for both threshold and count.
        assertEquals(-1, rules.getRule("short").getThreshold());
        assertEquals(-1, rules.getRule("short").getCount());
        // A non-numeric fourth element drops the whole entry, and so does the 23-character name.
        assertNull(rules.getRule("bad"));
        assertNull(rules.getRule("name-longer-than-twenty"));

        // Table rows are from, to, name, label and detail. Tracing the buckets below: 0 and 49
        // give unit-3, 50 and 99 give unit-4, and 100 gives no rule. So "from" is inclusive, "to"
        // is exclusive, and a bucket past every row gets null.
        loadContainer("adscfgRulesTableNat", "[[0,50,\"banner\",\"low\",\"unit-3\"],[50,100,\"banner\",\"high\",\"unit-4\"]]",
                "adscfgRulesTableWC", "[[0,10,\"wc\",\"all\",\"unit-5\",1]]");
        rules = ConfigStore.getInstance().getAdRules();
        ClientInfo client = ClientInfo.getInstance();
        long bucket = client.deviceBucket;
        try {
            long[] buckets = { 0, 49, 50, 99, 100 };
            String[] units = { "unit-3", "unit-3", "unit-4", "unit-4", null };
            for (int i = 0; i < buckets.length; i++) {
                client.deviceBucket = buckets[i];
                AdRulesTable.Rule rule = rules.getRule("banner");
                assertEquals("bucket " + buckets[i], units[i], rule == null ? null : rule.getDetail());
            }
            // a name with one rule takes it whatever the bucket
            assertEquals("unit-5", rules.getRule("wc").getDetail());
        } finally {
            // deviceBucket belongs to the shared ClientInfo instance, so it is put back for the
            // tests that follow.
            client.deviceBucket = bucket;
        }
    }

    /**
     * Loads a container with the given limits, then asks for an interstitial with the given install
     * and last show times (0: none recorded); returns whether it went on to request an ad.
     */
    private static boolean asksForAd(String[] config, long installTime, long lastShow) throws Exception {
        // Precondition: config holds key and value pairs, as in loadContainer.
        loadContainer(config);
        Context app = app();
        // The ADSHIST history is cleared so that no last show from an earlier call leaks in; a
        // lastShow of 0 leaves it empty.
        app.getSharedPreferences("ADSHIST", 0).edit().clear().commit();
        if (lastShow != 0) {
            app.getSharedPreferences("ADSHIST", 0).edit().putLong("interst_lastshow", lastShow).commit();
        }
        int[] calls = { 0 };
        // The callback counts ad requests. "before" is read after initAd, so only a request made
        // by showInterstitial counts as a yes.
        InterstitialController controller = AdHelper.Interstitials.createInterstitial(app, () -> calls[0]++);
        controller.initAd();
        LaunchInfo saved = ProfileHolder.getInstance().profile;
        // The profile's launch time becomes the install time under test, and the finally block
        // restores the real profile even if the call throws.
        ProfileHolder.getInstance().profile = new LaunchInfo(2, installTime);
        Thread.sleep(5);
        int before = calls[0];
        boolean[] shown = { false };
        try {
            AdHelper.Interstitials.showInterstitial(controller, app, (c, ad) -> shown[0] = true);
        } finally {
            ProfileHolder.getInstance().profile = saved;
        }
        // No ad is ever loaded here, so nothing may be shown; the answer rests only on whether a
        // request was made.
        assertFalse(shown[0]);
        return calls[0] > before;
    }

    private static void loadContainer(String... config) throws Exception {
        // Every container enables the config flag. With no pairs, as in new String[0], only this
        // flag is set, so each limit takes its default.
        JSONObject json = new JSONObject().put("isGtmConfigEnabled", "y");
        // The config must have an even length; a key with no value would index past the end of the
        // array.
        for (int i = 0; i < config.length; i += 2) {
            json.put(config[i], config[i + 1]);
        }
        File file = File.createTempFile("container", ".json");
        file.deleteOnExit();
        try (FileWriter out = new FileWriter(file)) {
            out.write(json.toString());
        }
        // The property makes initTagManager read this temporary file, and @After clears it again.
        System.setProperty("tagmanager.container", file.getPath());
        TagManagerHelper.initTagManager(app(), new CountDownLatch(1), 32, "test");
        TagManagerHelper.getContainerState();
    }

    private static String[] concat(String[] a, String... b) {
        // copyOf pads the copy with nulls up to the combined length, and those slots are then
        // filled from b.
        String[] all = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /** The loading screen (with the current container), then the intro menu it opens. */
    private static Activity introMenu() throws Exception {
        Activity loading = Robolectric.buildActivity(LoadingScreen.class).setup().get();
        // LaunchTest.start runs the activity that the loading screen launched, which is the intro
        // menu.
        return LaunchTest.start(LaunchTest.nextStarted(loading));
    }

    private static ActivityController<WebChat> openWebChat() throws Exception {
        Activity menu = introMenu();
        menu.findViewById(R.id.intromenu_button_spymode).performClick();
        assertEvent("uiBtn", "intromenu_click", "webchat");
        return Robolectric.buildActivity(WebChat.class, LaunchTest.nextStarted(menu)).setup();
    }

    private static WebView webView(Activity chat) {
        // The WebView is added in code as the first child of the placeholder layout.
        return (WebView) ((ViewGroup) chat.findViewById(R.id.webchatWebViewPlaceholder)).getChildAt(0);
    }

    private static AdView banner(Activity chat, int containerId) {
        ViewGroup container = chat.findViewById(containerId);
        // Exactly one child is required, so a banner that was added twice fails here rather than
        // hiding behind getChildAt(0).
        assertEquals(1, container.getChildCount());
        return (AdView) container.getChildAt(0);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Object data(String key) {
        // Reads the value from the Tag Manager data layer; a key that was never pushed gives null.
        return com.google.android.gms.tagmanager.TagManager.getInstance(app()).getDataLayer().get(key);
    }

    private static void assertEvent(String category, String action, String label) {
        // Each event is checked through the three event variables, so a test sees only the most
        // recent push.
        assertEquals(category, data("varEventCategory"));
        assertEquals(action, data("varEventAction"));
        assertEquals(label, data("varEventLabel"));
    }
}
