/*
 * Tests IntroMenu behaviour that depends on a tag-manager container and on the launch history.
 * load() writes the given key/value pairs plus isGtmConfigEnabled=y to a temporary JSON file and
 * names it in the "tagmanager.container" system property. It then runs LoadingScreen until it
 * starts IntroMenu, and starts IntroMenu through start(), which notes any newly shown dialog as
 * the rate prompt. Launch records live in the "RUNHIST" preferences and prompt state in
 * "ratingprompt"; seed() rewrites both before a phase. Tests then click buttons and check the
 * intents taken from the application shadow.
 */
package com.dranotor.omegleclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.dranotor.omegleclientcommon.config.ButtonRolesConfig;
import com.dranotor.omegleclientcommon.config.ButtonRolesConfig.Role;
import com.dranotor.omegleclientcommon.state.ConfigStore;
import com.dranotor.omegleclientcommon.tagmanager.InstallId;
import com.dranotor.omegleclientcommon.util.prefs.LaunchTracker;
import com.dranotor.omegleclientlite.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The intro menu's extras: about dialog, button roles, launch counting and the rate prompt.
 */
@RunWith(AppTestRunner.class)
public class IntroMenuTest {

    /**
     * Milliseconds in a day, 86,400,000. The long literals keep products such as daysAgo * DAY in
     * long arithmetic.
     */
    private static final long DAY = 24L * 60L * 60L * 1000L;

    /** The rate prompt the last {@link #start()} showed, or null. */
    private AlertDialog prompt;

    /**
     * The about dialog must show "version 3.2.", its updates button must open the store page, and
     * its contact button must open a chooser. The chooser wraps an ACTION_SEND mail with one
     * address, a subject ending in today's date and a body listing app, install id and
     * connectivity.
     */
    @Test
    public void aboutShowsTheVersionAndOpensTheStoreAndAFeedbackMail() throws Exception {
        IntroMenu menu = load();
        String pkg = menu.getPackageName();
        menu.findViewById(R.id.intromenu_button_about).performClick();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(about).getMessage().toString().contains("version 3.2."));

        about.findViewById(R.id.aboutdialog_button_updates).performClick();
        assertStorePage(next());

        about.findViewById(R.id.aboutdialog_button_contactdev).performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        String[] to = mail.getStringArrayExtra(Intent.EXTRA_EMAIL);
        assertEquals(1, to.length);
        assertTrue(to[0].contains("@"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" - " + new SimpleDateFormat("yyyyMMdd").format(new Date())));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // substring from the last dot keeps the final package segment with its dot, so a package
        // a.b.lite gives ".lite".
        assertTrue(body, body.contains("- App: " + pkg.substring(pkg.lastIndexOf('.')) + " rev32.\n"));
        assertTrue(body, body.contains("- InstallID: " + InstallId.getInstallId(menu) + ", bucket: "));
        assertTrue(body, body.contains("- Connectivity: wifi="));
    }

    /**
     * Start chat "h" hides that button and its first spacer while the second spacer stays visible.
     * Interests "w" makes that button open WebChat. Spy mode "i" makes its button open NativeChat
     * with withinterests set.
     */
    @Test
    public void buttonRolesHideAButtonWithItsSpacerAndRedirectOthers() throws Exception {
        IntroMenu menu = load("btnCfgStartChatRole", "h", "btnCfgInterestsChatRole", "w", "btnCfgSpyModeRole", "i");
        assertEquals(View.GONE, menu.findViewById(R.id.intromenu_button_chat).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.intromenu_spacer1).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.intromenu_spacer2).getVisibility());

        menu.findViewById(R.id.intromenu_button_chatwithinterests).performClick();
        assertEquals(WebChat.class.getName(), next().getComponent().getClassName());
        menu.findViewById(R.id.intromenu_button_spymode).performClick();
        Intent opened = next();
        assertEquals(NativeChat.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("withinterests", false));
    }

    /**
     * The container asks for 3 launches, 0 days and no reminder wait. The start inside load
     * records launch 1 and shows no prompt. The next start reaches 2, still below the threshold,
     * and the one after reaches 3, which shows the prompt. Its positive button opens the store
     * page.
     */
    @Test
    public void eachStartCountsALaunchAndThePromptComesAtTheContainersThreshold() throws Exception {
        load("nbLaunchesUntilPrompt", "3", "nbDaysUntilPrompt", "0", "nbDaysAfterRemindme", "0", "rateAlways", "n");
        assertNull(prompt);
        start();
        assertNull(prompt);
        assertEquals(2, runHist().getLong("app_launch_count", 0));
        start();
        assertEquals(3, runHist().getLong("app_launch_count", 0));
        assertNotNull(prompt);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertStorePage(next());
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void launchTrackerCountsSeedsTheInstallTimeOnceAndRestartsOnANewVersion() {
        // The stored record belongs to version code 31 with 40 launches and a zero install time.
        // recordLaunch restarts the count at 1, stores 32 and sets an install time because none
        // was stored. A second call only raises the count to 2 and leaves the install time
        // unchanged in both the tracker and the preferences.
        SharedPreferences prefs = runHist();
        prefs.edit().putInt("app_version_code", 31).putLong("app_launch_count", 40).putLong("app_install_time", 0).commit();
        LaunchTracker lt = new LaunchTracker();
        lt.recordLaunch(prefs);
        assertEquals(1, lt.getInfo().getLaunchCount());
        assertEquals(32, prefs.getInt("app_version_code", 0));
        long installed = lt.getInfo().getInstallTime();
        assertTrue(installed > 0);
        lt.recordLaunch(prefs);
        assertEquals(2, lt.getInfo().getLaunchCount());
        assertEquals(installed, lt.getInfo().getInstallTime());
        assertEquals(installed, prefs.getLong("app_install_time", 0));
    }

    /**
     * A container with only nbLaunchesUntilPrompt stores no rate-prompt settings, and 9 is
     * ignored: after seeding 13, the start inside load reaches 14 without a prompt, and the next
     * start at 15 with a 3-day-old install shows it. A 1-day-old install shows nothing even at 31
     * launches. "Later" pressed just over 2 days ago still blocks the prompt; just over 3 days
     * ago, it shows.
     */
    @Test
    public void withoutContainerThresholdsThePromptWaitsFor15Launches2DaysAnd3DaysAfterLater() throws Exception {
        seed(13, 3);
        load("nbLaunchesUntilPrompt", "9");
        assertNull(ConfigStore.getInstance().getRatePrompt());
        assertNull(prompt);
        start();
        assertNotNull(prompt);

        seed(30, 1);
        start();
        assertNull(prompt);

        seed(30, 3);
        ratingPrefs().edit().putLong("later_time", System.currentTimeMillis() - 2 * DAY - 1000).commit();
        start();
        assertNull(prompt);
        ratingPrefs().edit().putLong("later_time", System.currentTimeMillis() - 3 * DAY - 1000).commit();
        start();
        assertNotNull(prompt);
    }

    /**
     * With container thresholds of 6 launches and 1 day, seeding 4 launches makes load reach 5
     * without a prompt, and the next start reaches 6 and prompts. With a zero reminder wait, a
     * "later" one second ago does not block the prompt. rateAlways "y" prompts during load even
     * with no launches and a fresh install.
     */
    @Test
    public void containerThresholdsAreUsedAndRateAlwaysPromptsAtOnce() throws Exception {
        seed(4, 1);
        load("nbLaunchesUntilPrompt", "6", "nbDaysUntilPrompt", "1", "nbDaysAfterRemindme", "0", "rateAlways", "n");
        assertNull(prompt);
        start();
        assertNotNull(prompt);
        ratingPrefs().edit().putLong("later_time", System.currentTimeMillis() - 1000).commit();
        start();
        assertNotNull(prompt);

        seed(0, 0);
        load("nbLaunchesUntilPrompt", "6", "nbDaysUntilPrompt", "1", "nbDaysAfterRemindme", "0", "rateAlways", "y");
        assertNotNull(prompt);
    }

    /**
     * Only the lowercase codes h, n, i and w map to roles; anything else, including null and
     * uppercase "H", gives NONE. A NONE interests role leaves that button visible. Start chat "n"
     * opens NativeChat without a withinterests extra.
     */
    @Test
    public void roleCodesParseAndAnythingElseIsNone() throws Exception {
        assertSame(Role.HIDDEN, Role.fromCode("h"));
        assertSame(Role.NATIVE_CHAT, Role.fromCode("n"));
        assertSame(Role.INTERESTS_CHAT, Role.fromCode("i"));
        assertSame(Role.WEB_CHAT, Role.fromCode("w"));
        assertSame(Role.NONE, Role.fromCode("x"));
        assertSame(Role.NONE, Role.fromCode(null));

        IntroMenu menu = load("btnCfgStartChatRole", "n", "btnCfgInterestsChatRole", "H");
        ButtonRolesConfig roles = ConfigStore.getInstance().getButtonRoles();
        assertSame(Role.NATIVE_CHAT, roles.getStartChatRole());
        assertSame(Role.NONE, roles.getInterestsChatRole());
        assertSame(Role.NONE, roles.getSpyModeRole());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.intromenu_button_chatwithinterests).getVisibility());
        menu.findViewById(R.id.intromenu_button_chat).performClick();
        Intent opened = next();
        assertEquals(NativeChat.class.getName(), opened.getComponent().getClassName());
        assertFalse(opened.hasExtra("withinterests"));
    }

    // ---- helpers ----

    /** Loads a container with these keys through the loading screen, then starts the intro menu. */
    private IntroMenu load(String... config) throws Exception {
        JSONObject json = new JSONObject().put("isGtmConfigEnabled", "y");
        // Arguments alternate key and value; an odd count would read past the end of the array.
        for (int i = 0; i < config.length; i += 2) {
            json.put(config[i], config[i + 1]);
        }
        File container = File.createTempFile("container", ".json");
        try (FileWriter out = new FileWriter(container)) {
            out.write(json.toString());
        }
        // The property names the file only while the loading screen runs. The finally block clears
        // it and deletes the file even when no screen is started, so later tests do not read this
        // container.
        System.setProperty("tagmanager.container", container.getPath());
        try {
            // nextStarted idles and polls for up to 10 seconds while the loading screen does its
            // background work.
            Intent intent = LaunchTest.nextStarted(Robolectric.buildActivity(LoadingScreen.class).setup().get());
            assertEquals(IntroMenu.class.getName(), intent.getComponent().getClassName());
        } finally {
            System.clearProperty("tagmanager.container");
            container.delete();
        }
        // nextStarted only returns the intent, so the intro menu itself is started here.
        return start();
    }

    /** Starts the intro menu again, noting the rate prompt it showed. */
    private IntroMenu start() {
        // Comparing the latest dialog before and after the start keeps an older dialog from being
        // taken for a new prompt, and it must also be showing.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        IntroMenu menu = Robolectric.buildActivity(IntroMenu.class).setup().get();
        AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
        prompt = after != before && after.isShowing() ? after : null;
        return menu;
    }

    /** A launch record of this version: launches so far and the install time that many days ago. */
    private static void seed(long launches, int daysAgo) {
        // Version code 32 is the one recordLaunch stores, so a seeded count is kept rather than
        // restarted. The install time is set one second past the given number of days, so an "at
        // least N days" check passes.
        runHist().edit().putInt("app_version_code", 32).putLong("app_launch_count", launches)
                .putLong("app_install_time", System.currentTimeMillis() - daysAgo * DAY - 1000).commit();
        // Clearing the prompt preferences removes any later_time and other prompt state from an
        // earlier phase.
        ratingPrefs().edit().clear().commit();
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, the same preferences file the app opens.
     */
    private static SharedPreferences runHist() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("RUNHIST", 0);
    }

    private static SharedPreferences ratingPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ratingprompt", Context.MODE_PRIVATE);
    }

    /**
     * Takes and removes the next intent the application started, so successive calls walk through
     * the started screens in order.
     */
    private static Intent next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    private static void assertStorePage(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store page is an ACTION_VIEW of the market details address for this app's package.
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), intent.getDataString());
    }
}
