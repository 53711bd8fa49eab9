/*
 * Drives the app's home screen end to end under Robolectric. Helpers start a returning user
 * through SplashActivity into ListActivity, wait for the server's properties and find shown
 * dialogs by their text. Each test then taps through one home feature and checks the screens,
 * toasts, intents and notifications it produces. Peer holds the backend's state, including the
 * operator properties; tests set these before opening home, and the @After method puts them back
 * to an empty object. Several tests enter the app more than once, and later entries rely on what
 * earlier ones stored, such as a claimed attendance or a hidden event page.
 */
package net.pelraria.ranchat.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.JsResult;
import android.webkit.WebView;

import java.util.Arrays;

import net.pelraria.common.ui.webview.EventWebViewActivity;
import net.pelraria.ranchat.AppTestCase;
import net.pelraria.ranchat.Peer;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.activity.ListActivity;
import net.pelraria.ranchat.activity.NoNetworkActivity;
import net.pelraria.ranchat.activity.SplashActivity;
import net.pelraria.ranchat.activity.UpgradeRequiredActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home start-up (HomePresenter through ListActivity) and what it shows: attendance, banners, the
 * event page, notices, upgrade, no network, exit and the storage prompt.
 */
public class HomeTest extends AppTestCase {

    /**
     * Peer.setProperties is called statically and its value outlives a test, so a popup URL or
     * minimum version set by one test would otherwise reach the next.
     */
    @After
    public void operatorSettingsBack() {
        Peer.setProperties("{}");
    }

    /**
     * A returning user's start from the launcher.
     */
    static ActivityController<ListActivity> openHome() {
        // Must come before the splash is built, so the splash starts with a returning user already
        // in place.
        Peer.returningUser();
        // The splash is run only to capture the intent it starts. Building ListActivity from that
        // intent hands the caller a controller, so it can pause or stop home later.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Robolectric.buildActivity(ListActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /**
     * The user starts the app again from the launcher.
     */
    static ListActivity enterApp() {
        // Unlike openHome it sets up no user and returns the activity rather than a controller.
        // Callers use it for second and later entries, after openHome has left a user behind.
        return follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), ListActivity.class);
    }

    /**
     * The properties are in once the server's banner shows.
     */
    static void waitForProperties(Activity home) {
        // The banner text turns visible only once the properties are applied, so its visibility is
        // the signal that the server's answer arrived.
        waitFor("the properties", () -> home.findViewById(R.id.banner_text).isShown());
    }

    static Dialog dialogShowing(String text) {
        // Scans every dialog shown during the test, skipping dismissed ones, and returns the first
        // whose window shows the text. Null means none is showing, which tests use to assert
        // absence.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text)) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void dailyAttendanceAddsItsPoints() {
        ListActivity home = openHome().get();
        String reward = string(R.string.attendance_point, 10);
        // The reward string is formatted with 10 points, so this waits for the attendance dialog
        // offering exactly that amount.
        waitFor("the attendance", () -> dialogShowing(reward) != null);
        // A first claim counts as day 1.
        assertTrue(shows(dialogShowing(reward).findViewById(R.id.attend_day_text), "1"));
        // button1 is the dialog's positive button; the claimed 10 points then appear in the home
        // screen's total.
        tap(dialogShowing(reward).findViewById(android.R.id.button1));
        waitFor("the points", () -> shows(home.findViewById(R.id.point_text), "10"));

        // A second entry the same day. Settling a further second after the properties arrive gives
        // a late attendance dialog time to appear before its absence is asserted.
        ListActivity again = enterApp();
        waitForProperties(again);
        settle(1000);
        assertNull("one reward a day", dialogShowing(reward));
    }

    @Test
    public void noticeBannerOpensItsLink() {
        ListActivity home = openHome().get();
        waitForProperties(home);
        assertTrue(shows(home.findViewById(R.id.banner_text), "Open chat: meet people who speak your language"));
        tap(home.findViewById(R.id.banner_text));
        // Tapping the banner starts a VIEW intent for the link rather than a screen of the app.
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://chat-backend.example/open-chat", link.getDataString());
    }

    @Test
    public void eventPageShowsUntilHiddenForADay() {
        // Set before opening home, so the first properties the app loads carry the event page's
        // URL.
        Peer.setProperties("{\"popup_url\":\"https://chat-backend.example/event\"}");
        ListActivity home = openHome().get();
        // The event page is started only after the properties load, so the test waits rather than
        // reading the next activity at once.
        waitFor("the event page", () -> shadowOf(home).peekNextStartedActivity() != null);
        EventWebViewActivity page = follow(home, EventWebViewActivity.class);
        assertEquals("https://chat-backend.example/event", page.getIntent().getDataString());
        // Hiding the page for days closes it immediately.
        tap(page.findViewById(R.id.hide_for_days_button));
        assertTrue(page.isFinishing());

        ListActivity again = enterApp();
        waitForProperties(again);
        // On the next entry with the same URL, nothing has been started over home once the
        // properties are in.
        assertNull("hidden for a day", shadowOf(again).getNextStartedActivity());

        // A different event URL shows again despite the earlier hide, so the hide holds only for
        // the page it was given for.
        Peer.setProperties("{\"popup_url\":\"https://chat-backend.example/other-event\"}");
        ListActivity third = enterApp();
        waitFor("another event's page", () -> shadowOf(third).peekNextStartedActivity() != null);
        WebView web = follow(third, EventWebViewActivity.class).findViewById(R.id.web_view);

        // The page's alert is answered by its confirm button; a mail link with no mail app shows the error.
        boolean[] confirmed = {false};
        // The JsResult callback copies the answer into a one-element array, because a lambda can
        // write to a captured variable only through its contents.
        shadowOf(web).getWebChromeClient().onJsAlert(web, "https://chat-backend.example/other-event", "Welcome",
                new JsResult(result -> confirmed[0] = result.getResult()));
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertTrue(confirmed[0]);
        // From here, starting an intent that no installed activity resolves throws. The mailto
        // link therefore finds no mail app, and the page reports the error.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:events@chat-backend.example");
        waitFor("the error", () -> string(R.string.error_message).equals(lastToast()));
    }

    /**
     * The operator's notice reaches the app in the background as a notification; opening it shows
     * the notice on the home screen.
     */
    @Test
    public void noticePushOpensAsADialog() throws Exception {
        ActivityController<ListActivity> home = openHome();
        waitForProperties(home.get());
        // Pausing and stopping home puts the app in the background before the notice is sent.
        home.pause().stop();
        Peer.notice("Maintenance tonight at 3 am");

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notice is posted under notification id 0.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Maintenance tonight at 3 am", shadowOf(notification).getContentText().toString());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        // The notification's pending intent is opened as a fresh ListActivity, which must show the
        // notice text in a dialog.
        Robolectric.buildActivity(ListActivity.class, opened).setup();
        assertTrue(dialogShowing("Maintenance tonight at 3 am") != null);
    }

    @Test
    public void offlineStartOffersRetry() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored for the second retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, home finishes itself and opens the offline screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ListActivity home = openHome().get();
        assertTrue(home.isFinishing());
        NoNetworkActivity offline = follow(home, NoNetworkActivity.class);

        // Retrying while still offline only toasts a check message and starts nothing.
        tap(offline.findViewById(R.id.retry_button));
        assertEquals(string(R.string.no_network_check), lastToast());
        assertNull(shadowOf(offline).peekNextStartedActivity());

        // Once the network is back, retry restarts home and closes the offline screen.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        tap(offline.findViewById(R.id.retry_button));
        follow(offline, ListActivity.class);
        assertTrue(offline.isFinishing());
    }

    @Test
    public void tooOldAppMustUpgrade() {
        // One above the minimum that appAtTheMinimumVersionNeedsNoUpgrade accepts. The two tests
        // sit one apart and so pin the cut-off between adjacent version codes.
        Peer.setProperties("{\"minVersionCode\":2040300}");
        ListActivity home = openHome().get();
        waitFor("the upgrade screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        UpgradeRequiredActivity upgrade = follow(home, UpgradeRequiredActivity.class);
        assertTrue(home.isFinishing());

        tap(upgrade.findViewById(R.id.update_button));
        // Read from the application's queue, which holds starts from any context, not the upgrade
        // activity's own queue.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=net.pelraria.ranchat", store.getDataString());
    }

    @Test
    public void appAtTheMinimumVersionNeedsNoUpgrade() {
        // At exactly this minimum no upgrade screen is started and home stays open.
        Peer.setProperties("{\"minVersionCode\":2040299}");
        ListActivity home = openHome().get();
        waitForProperties(home);
        assertNull(shadowOf(home).peekNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    @Test
    public void backAsksBeforeClosing() {
        ListActivity home = openHome().get();
        // The first back press only asks; home finishes once the dialog's positive button is
        // tapped.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        tap(dialogShowing(string(R.string.leave_chat_msg)).findViewById(android.R.id.button1));
        assertTrue(home.isFinishing());
    }

    /**
     * On a Korean device the home screen explains the storage permission and asks for it; once the
     * user denies it for good it is not asked again.
     */
    @Test
    @Config(qualifiers = "ko")
    public void koreanDeviceAsksForStorage() {
        ListActivity home = openHome().get();
        String explanation = string(R.string.permission_storage_notice);
        // The explanation dialog must be accepted before the system prompt is launched.
        tap(dialogShowing(explanation).findViewById(android.R.id.button1));

        // The system prompt: the user denies both and ticks "don't ask again".
        Intent prompt = shadowOf(home).getNextStartedActivityForResult().intent;
        // The system prompt arrives as an activity-for-result whose extra lists the permissions
        // asked, write before read.
        String[] asked = prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(asked));
        // Both results are -1, the platform's denied value, one per name in the same order.
        shadowOf(home).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1, -1}));
        // The result is handled after a short settle, and the toast says the app will not ask
        // again.
        settle(100);
        assertEquals(string(R.string.permission_storage_no_ask_again), lastToast());

        enterApp();
        // On the next entry the explanation dialog no longer shows.
        assertNull(dialogShowing(explanation));
    }
}
