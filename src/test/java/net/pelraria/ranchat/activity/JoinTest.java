/*
 * Tests joining from the splash screen by driving SplashActivity's login controls with the
 * AppTestCase helpers, then checking the result in AppPreferences and, through a Peer for this
 * device, on the server. openLogin waits for the gender button before anything is touched, and
 * choose opens the gender dialog and taps one of its buttons. Peer.newDevice runs before the
 * splash is built, so the app reads the device id the Peer then calls with. One test calls
 * SignOutRejoinPresenter's private wait formatter directly with end times relative to now.
 */
package net.pelraria.ranchat.activity;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Method;

import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.model.Gender;
import net.pelraria.common.model.User;
import net.pelraria.common.ui.onboarding.SignOutRejoinPresenter;
import net.pelraria.ranchat.AppTestCase;
import net.pelraria.ranchat.Peer;
import net.pelraria.ranchat.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JoinTest extends AppTestCase {

    @Test
    public void newUserChoosesGenderAndJoins() {
        join(null);
        // join(null) taps the male button in the gender dialog, so the stored user's gender must
        // be Male.
        assertEquals(Gender.Male, AppPreferences.getInstance().getUser().gender);
    }

    @Test
    public void newUserJoinsWithTheNicknameTyped() {
        // This must come before the splash is built: the app reads its device id once, and the GET
        // at the end only answers this user if both use the same id.
        Peer device = Peer.newDevice();
        SplashActivity splash = openLogin();
        ((EditText) splash.findViewById(R.id.nickname_edit)).setText("  Mina ");
        choose(splash, R.id.female_button);
        tap(splash.findViewById(R.id.submit_button));

        waitFor("the home screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(device.call("GET", "user", null).contains("\"nick_name\":\"Mina\""));
        assertEquals(Gender.Female, AppPreferences.getInstance().getUser().gender);
    }

    @Test
    public void termsAndPrivacyLinksOpenTheirPages() {
        SplashActivity splash = openLogin();
        TextView terms = splash.findViewById(R.id.terms_text);
        Spanned text = (Spanned) terms.getText();
        // The i-th span must open the i-th page, so the spans are expected in the order they
        // appear in the text.
        String[] pages = {"https://legal.example/app_eula_en.html", "https://legal.example/app_privacy_policy_en.html"};
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(terms);
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // one its own click started.
            assertEquals(pages[i], shadowOf(splash).getNextStartedActivity().getDataString());
        }
    }

    /**
     * Submit stays off until a gender is chosen; a nickname the server refuses shows the error.
     */
    @Test
    public void emptyOrRefusedChoiceIsNotJoined() {
        Peer.newDevice();
        SplashActivity splash = openLogin();
        assertFalse(splash.findViewById(R.id.submit_button).isEnabled());
        ((EditText) splash.findViewById(R.id.nickname_edit)).setText("admin");
        choose(splash, R.id.male_button);
        tap(splash.findViewById(R.id.submit_button));

        waitFor("the error", () -> string(R.string.error_message).equals(lastToast()));
        // A refused join starts no activity and stores no user.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertNull(AppPreferences.getInstance().getUser());
    }

    @Test
    public void returningUserGoesStraightHome() {
        // The server knows the user and push token and the app has the user stored, all before the
        // splash starts.
        Peer.returningUser();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle(600);
        // The login controls never appear, and the splash finishes after starting the home screen.
        assertFalse(splash.findViewById(R.id.gender_button).isShown());
        assertTrue(splash.isFinishing());
        follow(splash, ListActivity.class);
    }

    /**
     * The server bans a signed-out user's device for as many days as the user had reports.
     */
    @Test
    public void rejoinInsideTheBanShowsTheWait() {
        Peer device = Peer.newDevice();
        User me = device.join("MALE", null, null);
        // A single report by another user makes the sign-out below carry a one-day ban.
        Peer.join(null).report(me.userId);
        device.call("POST", "user/sign-out?type=1&reason=bye", null);

        SplashActivity splash = openLogin();
        choose(splash, R.id.male_button);
        tap(splash.findViewById(R.id.submit_button));

        // The ban has just under 24 hours left by the time the answer comes, and the wait is
        // rounded down to whole hours, so it reads 23 hours.
        waitFor("the wait", () -> string(R.string.sign_out_re_join_hours, 23).equals(lastToast()));
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void rejoinWaitIsToldInItsLargestWholeUnit() throws Exception {
        Method format = SignOutRejoinPresenter.class.getDeclaredMethod("formatRejoinWait", long.class);
        format.setAccessible(true);
        SignOutRejoinPresenter<?> presenter = new SignOutRejoinPresenter<>();
        long minute = 60000L, hour = 60 * minute, day = 24 * hour;
        // Each case sits a little above a unit boundary because some milliseconds pass before the
        // formatter reads the clock. Traced: 2 days 1 hour gives 2 days; 1 day 23 hours gives 1
        // day; 23 h 1 min gives 23 hours; 1 h 1 min gives 1 hour; 5.5 min gives 5 mins; 90 s gives
        // 1 min. An end already past also reads 1 min.
        long[] waits = {2 * day + hour, day + 23 * hour, 23 * hour + minute, hour + minute, 5 * minute + 30000, 90000, -minute};
        String[] told = {string(R.string.sign_out_re_join_days, 2), string(R.string.sign_out_re_join_day, 1),
                string(R.string.sign_out_re_join_hours, 23), string(R.string.sign_out_re_join_hour, 1),
                string(R.string.sign_out_re_join_mins, 5), string(R.string.sign_out_re_join_min, 1),
                string(R.string.sign_out_re_join_min, 1)};
        for (int i = 0; i < waits.length; i++) {
            // The private method takes the end time in epoch milliseconds, so each wait is added
            // to now.
            assertEquals(told[i], format.invoke(presenter, System.currentTimeMillis() + waits[i]));
        }
    }

    private static SplashActivity openLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The controls come up only after the splash has done its own start-up work, so callers
        // must wait for them.
        waitFor("login controls", () -> splash.findViewById(R.id.gender_button).isShown());
        return splash;
    }

    private static void choose(SplashActivity splash, int genderButton) {
        tap(splash.findViewById(R.id.gender_button));
        // The gender buttons live in a dialog opened by the gender button, not on the splash
        // itself.
        tap(ShadowDialog.getLatestDialog().findViewById(genderButton));
    }
}
