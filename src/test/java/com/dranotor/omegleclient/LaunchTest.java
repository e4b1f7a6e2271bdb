package com.dranotor.omegleclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dranotor.omegleclientcommon.state.ConfigStore;
import com.dranotor.omegleclientlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app the way Android does: the manifest's launcher, then every screen it hands on to,
 * up to the intro menu and the screens its buttons open. Each screen reached is printed.
 * Run it alone with: mvn -B test -Dtest=LaunchTest
 */
@RunWith(AppTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherLoadsTheConfigurationAndOpensTheIntroMenu() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(launch);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Activity loading = start(nextStarted(splash));
        assertEquals(LoadingScreen.class, loading.getClass());
        Activity menu = start(nextStarted(loading));
        // the loading screen read the remote configuration through the tag manager
        assertNotNull(ConfigStore.getInstance().getRatePrompt());
        assertEquals(IntroMenu.class, menu.getClass());

        int[] buttons = { R.id.intromenu_button_chat, R.id.intromenu_button_chatwithinterests, R.id.intromenu_button_spymode };
        Class<?>[] opens = { NativeChat.class, NativeChat.class, WebChat.class };
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(View.VISIBLE, menu.findViewById(buttons[i]).getVisibility());
            menu.findViewById(buttons[i]).performClick();
            Intent opened = nextStarted(menu);
            assertEquals(opens[i].getName(), opened.getComponent().getClassName());
            assertEquals(i == 1, opened.getBooleanExtra("withinterests", false));
            System.out.println("  its button " + i + " opens " + opened.getComponent().getClassName());
        }
        assertEquals(View.VISIBLE, menu.findViewById(R.id.intromenu_button_about).getVisibility());
    }

    static Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        System.out.println("Screen: " + screen.getSimpleName());
        return activity;
    }

    /**
     * The screen an activity started, waiting for its background work (up to 10 s).
     */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
    }
}
