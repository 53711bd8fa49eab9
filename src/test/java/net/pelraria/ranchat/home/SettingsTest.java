/*
 * Tests the settings tab and related home features on a returning user's home screen. openSettings
 * selects the last tab and finds the SettingFragment among the activity's fragments. sheetWith
 * finds the dialog a row opened by one of its views, newest first. Tests tap a row or switch, then
 * check the resulting notification, started intent, toast or log line. The review reminder test
 * drives the stored entry count and last reminder time through AppPreferences between entries.
 */
package net.pelraria.ranchat.home;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.util.DeviceInfo;
import net.pelraria.ranchat.AppTestCase;
import net.pelraria.ranchat.Peer;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.activity.ListActivity;
import net.pelraria.ranchat.chatroom.SettingFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings tab (SettingFragment), the review reminder on home and the crash log.
 */
public class SettingsTest extends AppTestCase {

    /**
     * The settings tab of a returning user's home screen.
     */
    private static View openSettings(ListActivity home) {
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        // The settings tab is taken to be the last tab.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        // Looks through every fragment of the activity for the settings fragment and returns its
        // view. An AssertionError fails the test if none is found.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no settings tab");
    }

    /** The latest shown dialog holding this view: the day's check-in may come after the sheet a row opened. */
    private static Dialog sheetWith(int viewId) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks backwards so the newest matching dialog wins, skipping dismissed ones.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(viewId) != null) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no dialog holds " + viewId);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Intent storeOpened() {
        // Reads the application's queue, which holds starts from any context, so intents started
        // outside the activity are found too.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void notificationSwitchesShapeTheNotifications() throws Exception {
        ActivityController<ListActivity> home = HomeTest.openHome();
        tap(openSettings(home.get()).findViewById(R.id.notification_button));
        Dialog sheet = sheetWith(R.id.sound_switch);
        // Toggling sound and light from their starting state leaves vibration as the only default,
        // and the priority stays at its default.
        tap(sheet.findViewById(R.id.sound_switch));
        tap(sheet.findViewById(R.id.light_switch));

        // The app is sent to the background so the notice is posted as a notification.
        home.pause().stop();
        Peer.notice("New stickers are here");
        Notification notification = shadowOf(notifications()).getNotification(0);
        assertEquals(Notification.DEFAULT_VIBRATE, notification.defaults);
        assertEquals(Notification.PRIORITY_DEFAULT, notification.priority);
    }

    @Test
    public void notificationsOffHidesTheirOptionsAndSilencesPushes() throws Exception {
        ActivityController<ListActivity> home = HomeTest.openHome();
        tap(openSettings(home.get()).findViewById(R.id.notification_button));
        Dialog sheet = sheetWith(R.id.sound_switch);
        // Switching notifications off hides the three option switches below it, and no
        // notification is posted for a later notice.
        tap(sheet.findViewById(R.id.notification_switch));
        for (int option : new int[]{R.id.sound_switch, R.id.vibrate_switch, R.id.light_switch}) {
            assertFalse(sheet.findViewById(option).isShown());
        }

        home.pause().stop();
        Peer.notice("New stickers are here");
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void rateRowOpensTheStore() {
        tap(openSettings(HomeTest.openHome().get()).findViewById(R.id.rate_button));
        assertEquals("market://details?id=net.pelraria.ranchat", storeOpened().getDataString());
    }

    /**
     * On every fourth app entry after the first, at most once a week, until the user went to review.
     */
    @Test
    public void reviewReminderComesOnEveryFourthEntryWeekly() {
        AppPreferences preferences = AppPreferences.getInstance();
        String reminder = string(R.string.review_msg);
        // Each stage first sets the stored entry count, so the next entry lands on the count under
        // test.
        preferences.setEnterAppCount(3);
        HomeTest.openHome();
        assertNull(HomeTest.dialogShowing(reminder));
        HomeTest.enterApp();
        // The first entry shows no reminder and the next one does. button2 is the negative answer,
        // which dismisses the reminder without opening the store.
        tap(HomeTest.dialogShowing(reminder).findViewById(android.R.id.button2));

        preferences.setEnterAppCount(8);
        HomeTest.enterApp();
        // Count 8 would otherwise qualify, but the reminder was just shown, so the week between
        // reminders holds it back.
        assertNull("a week between reminders", HomeTest.dialogShowing(reminder));

        // Eight days since the last reminder is past the week, so count 12 shows it again, and the
        // positive answer opens the store listing.
        preferences.setShowReviewTime(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8));
        preferences.setEnterAppCount(12);
        HomeTest.enterApp();
        tap(HomeTest.dialogShowing(reminder).findViewById(android.R.id.button1));
        assertEquals("market://details?id=net.pelraria.ranchat", storeOpened().getDataString());

        // A reminder time of 0 is as long ago as possible. Only the earlier visit to the store
        // therefore keeps the reminder from showing at count 16.
        preferences.setShowReviewTime(0);
        preferences.setEnterAppCount(16);
        HomeTest.enterApp();
        assertNull("not after a review", HomeTest.dialogShowing(reminder));
    }

    @Test
    public void shareRowOpensTheStore() {
        tap(openSettings(HomeTest.openHome().get()).findViewById(R.id.share_button));
        assertEquals("market://details?id=net.pelraria.ranchat", storeOpened().getDataString());
    }

    @Test
    public void emailRowWritesToTheDeveloper() {
        ListActivity home = HomeTest.openHome().get();
        View settings = openSettings(home);
        String deviceId = DeviceInfo.getDeviceId(home);
        List<Intent> mails = new ArrayList<>();
        // Opens the email sheet twice, tapping topic row 0 and then row 1, and keeps the mail
        // intent each tap starts.
        for (int row = 0; row < 2; row++) {
            tap(settings.findViewById(R.id.email_button));
            RecyclerView topics = sheetWith(R.id.recycler_view).findViewById(R.id.recycler_view);
            tap(topics.getChildAt(row));
            mails.add(shadowOf(home).getNextStartedActivity());
        }
        Intent mail = mails.get(0);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        // Row 0 is the account topic: its subject ends with the device id, and the body names the
        // app and the device.
        assertEquals("[Account and points] " + string(R.string.contact_to_developer) + " - " + deviceId,
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App: net.pelraria.ranchat\n"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Device ID: " + deviceId + "\n"));
        // Row 1's subject holds only the topic and the fixed text, with no device id.
        assertEquals("the device id only for account questions",
                "[Bug report] " + string(R.string.contact_to_developer), mails.get(1).getStringExtra(Intent.EXTRA_SUBJECT));

        // On a device with no mail app the row shows the error.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With unresolvable intents now throwing, the mail row falls back to the error toast.
        tap(settings.findViewById(R.id.email_button));
        tap(((RecyclerView) sheetWith(R.id.recycler_view).findViewById(R.id.recycler_view)).getChildAt(0));
        assertEquals(string(R.string.error_message), lastToast());
    }

    @Test
    public void legalRowsOpenTheirPages() {
        ListActivity home = HomeTest.openHome().get();
        View settings = openSettings(home);
        tap(settings.findViewById(R.id.eula_button));
        // Each legal row opens its English page through the home activity.
        assertEquals("https://legal.example/eula_en.html", shadowOf(home).getNextStartedActivity().getDataString());
        tap(settings.findViewById(R.id.privacy_button));
        assertEquals("https://legal.example/privacy_policy_en.html", shadowOf(home).getNextStartedActivity().getDataString());
    }

    /**
     * Each screen and tab logs its lifecycle to Crashlytics (the stand-in writes it to the log).
     */
    @Test
    public void screensLogTheirLifecycleToCrashlytics() {
        // Pausing after setup adds the PAUSE line. The SplashActivity line comes from openHome
        // passing through the splash.
        HomeTest.openHome().pause();
        List<String> lines = new ArrayList<>();
        // Collects the messages under the Lifecycle tag; each expected line must be among them, in
        // any order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lifecycle")) {
            lines.add(item.msg);
        }
        for (String line : new String[]{"SplashActivity CREATE", "ListActivity RESUME", "ListActivity PAUSE",
                "SettingFragment CREATE_VIEW", "ChatRoomListFragment RESUME"}) {
            assertTrue(line + " in " + lines, lines.contains(line));
        }
    }
}
