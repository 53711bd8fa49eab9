/*
 * Runs the app against a server address where nothing answers and checks how home and sign-up
 * fail. The static initializer fixes that address before the app is built. One test replaces
 * RxJava's computation scheduler with a test clock to step through the push-token retries, and the
 * @After method resets the hooks so later tests run on real time.
 */
package net.pelraria.ranchat.home;

import android.content.Intent;

import java.util.concurrent.TimeUnit;

import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.model.Gender;
import net.pelraria.common.model.User;
import net.pelraria.ranchat.AppTestCase;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.activity.ListActivity;
import net.pelraria.ranchat.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A device that reaches neither the backend nor the push service: the server URL leads nowhere,
 * so no backend stand-in is started in this test JVM.
 */
public class NoServerTest extends AppTestCase {

    static {
        // Port 1 on the loopback address. It is set in a static initializer so it is in place when
        // the class loads, before any test starts the app.
        System.setProperty("ranchat.server.url", "http://127.0.0.1:1/");
    }

    @After
    public void realTime() {
        // Undoes setOnComputationScheduler, so timers in following tests run on the normal
        // computation scheduler again.
        RxJavaHooks.reset();
    }

    /**
     * Without a push token after its retries (3, 6 and 9 s) the home screen has no session and
     * asks to restart the app.
     */
    @Test
    public void noPushTokenAsksToRestart() {
        TestScheduler time = new TestScheduler();
        // Every computation timer created from here on uses the test clock, which moves only when
        // advanced.
        RxJavaHooks.setOnComputationScheduler(scheduler -> time);
        User user = new User();
        user.gender = Gender.Male;
        // A stored user with a gender makes this a returning user's start, so enterApp lands on
        // home without signing up.
        AppPreferences.getInstance().setUser(user);
        ListActivity home = HomeTest.enterApp();

        // The retry delays add up to 3 + 6 + 9 = 18 s. At 17 s the last attempt has not finished,
        // so no restart dialog may show yet.
        time.advanceTimeBy(17, TimeUnit.SECONDS);
        settle(100);
        assertNull(HomeTest.dialogShowing(string(R.string.need_to_reboot_msg)));
        // The eighteenth second completes the retries and the dialog appears.
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        settle(100);
        tap(HomeTest.dialogShowing(string(R.string.need_to_reboot_msg)).findViewById(android.R.id.button1));

        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), restart.getComponent().getClassName());
        // The restart must carry exactly these two flags, so ListActivity comes up in a fresh
        // task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertTrue(home.isFinishing());
    }

    @Test
    public void joinWithoutTheServerShowsTheError() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The login controls show only after the splash's own start-up, hence the wait before
        // tapping.
        waitFor("login controls", () -> splash.findViewById(R.id.gender_button).isShown());
        tap(splash.findViewById(R.id.gender_button));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.male_button));
        tap(splash.findViewById(R.id.submit_button));

        // The join request cannot reach the server: an error toast shows and the splash starts no
        // screen.
        waitFor("the error", () -> string(R.string.error_message).equals(lastToast()));
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }
}
