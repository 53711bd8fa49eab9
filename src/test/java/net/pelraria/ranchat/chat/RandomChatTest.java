/*
 * Tests random matching, text chat, leaving, reconnecting, reporting and chat notifications, each
 * with a new user who joins from the launcher; the partner is a Peer played over HTTP. Activities
 * that others ask for are built by hand from their intents in open and waitForPeer, and each goes
 * through track. track closes controllers whose activity is already finishing, and closeActivities
 * closes the rest after the test. The fields peer, chat and home are shared between a test and its
 * helpers: match sets peer and waitForPeer sets chat. Before each test the app is signed, as chat
 * stamps are made from its signature.
 */
package net.pelraria.ranchat.chat;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.google.firebase.messaging.RemoteMessage;

import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.cache.ChatRoomCache;
import net.pelraria.common.model.ChatRoom;
import net.pelraria.common.util.DeviceInfo;
import net.pelraria.ranchat.AppTestCase;
import net.pelraria.ranchat.Peer;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.activity.ChatActivity;
import net.pelraria.ranchat.activity.ListActivity;
import net.pelraria.ranchat.activity.LoadingActivity;
import net.pelraria.ranchat.activity.PointActivity;
import net.pelraria.ranchat.push.PushMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Random match and text chat (jobs 5, 5b, 6, 11, 12, 13, 44), each by a new user from the
 * launcher; the partner is a Peer played over HTTP.
 */
public class RandomChatTest extends AppTestCase {
    /**
     * Every controller this test built and has not closed yet; track adds to it and
     * closeActivities empties it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Kept only by tests that pause and resume or stop the home screen.
     */
    private ActivityController<ListActivity> home;
    /**
     * The last chat opened by waitForPeer, so a test can stop it later.
     */
    private ActivityController<ChatActivity> chat;
    /**
     * The partner of the last match, set by match or directly by a test before waitForPeer.
     */
    private Peer peer;

    // job 5: random match

    @Test
    public void findButtonMatchesTwoUsersAndOpensTheChat() {
        ChatActivity chat = match(join(null), Peer.join(null));
        // The title shows "user" followed by the peer's user id.
        assertTrue(shows(chat.findViewById(R.id.title_text), "user" + peer.userId));
        // The peer receives a connect push that names this user.
        assertEquals(me(), peer.push("connect").get("userId"));
    }

    @Test
    public void chosenGenderCostsPointsPaidOnTheNextHomeResume() {
        // The 30 points are credited before the home screen opens, on top of the day's check-in
        // points that join waits for.
        home = join(null, () -> Peer.thisDevice().addPoints(30));
        ListActivity list = home.get();
        peer = Peer.join(null);
        LoadingActivity loading = find(list);
        tap(loading.findViewById(R.id.female_button));
        // waitForPeer taps confirm, so the female choice is what gets charged.
        waitForPeer(list, loading);
        // The cost of the gender choice is only recorded here; nothing has been taken yet.
        assertEquals(30, AppPreferences.getInstance().getNeedConsumePoint());

        // The owed points are paid on the home screen's resume: 30 owed are taken and 10 remain,
        // the same on the app and on the server.
        home.pause().resume();
        waitFor("the cost paid", () -> AppPreferences.getInstance().getNeedConsumePoint() == 0
                && AppPreferences.getInstance().getUser().point == 10);
        assertEquals(10, Peer.thisDevice().get("user").get("point").getAsInt());
    }

    @Test
    public void genderChoiceWithoutEnoughPointsSendsToTheShop() {
        LoadingActivity loading = find(join(null));
        tap(loading.findViewById(R.id.male_button));
        // With only the check-in points, a chosen gender costs more than the user has, so confirm
        // opens the shortage dialog.
        tap(loading.findViewById(R.id.confirm_button));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), string(R.string.need_more_points)));
        // button1 is the dialog's positive button, which opens the point shop.
        tap(dialog.findViewById(android.R.id.button1));
        assertEquals(PointActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void findIsRefusedWhenTheRoomsAreFullOrTheUserWasReportedTooOften() {
        // Seven reports exist before the home screen opens, so the user starts with them.
        home = join(null, () -> report(7));
        ListActivity list = home.get();
        tap(list.findViewById(R.id.find_new_bottom));
        Dialog caution = ShadowDialog.getLatestDialog();
        assertTrue(shows(caution.getWindow().getDecorView(), string(R.string.report_alert_msg)));
        // Below ten reports the caution can be accepted, and the picker still opens.
        tap(caution.findViewById(android.R.id.button1));
        assertEquals(LoadingActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // Three more reports make ten; the resume fetches the user again so the app sees them.
        report(3);
        home.pause().resume();
        waitFor("ten reports", () -> AppPreferences.getInstance().getUser().blockCount == 10);
        tap(list.findViewById(R.id.find_new_bottom));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), string(R.string.chat_block_msg)));

        // Thirty rooms fill the cache, so find is refused for too many rooms.
        for (int i = 0; i < 30; i++) {
            ChatRoomCache.getInstance().addRoom(new ChatRoom(String.valueOf(1000 + i), "token", "room" + i, 0));
        }
        tap(list.findViewById(R.id.find_new_bottom));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), string(R.string.exceed_max_chat_room_count_msg)));
        // The picker intent at 741 was already taken, so a null here means none of the refused
        // finds started anything.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "ko")
    public void everyTenthChatOnAKoreanDeviceAsksForTheRandomCode() {
        ListActivity list = join(null);
        // With the count at 10, the next find on a Korean device asks for the code.
        AppPreferences.getInstance().setChatCount(10);
        assertEquals(string(R.string.code_wrong), enterRandomCode(list, false));
        assertNull(shadowOf(list).getNextStartedActivity());
        enterRandomCode(list, true);
        assertEquals(LoadingActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Only the right code counts the chat, taking the count from 10 to 11.
        assertEquals(11L, AppPreferences.getInstance().getChatCount());
    }

    @Test
    public void waitingGivesUpAfterAMinute() {
        LoadingActivity loading = find(join(null));
        TestScheduler clock = new TestScheduler();
        // The minute-long give-up runs on the computation scheduler, and swapping it for a test
        // clock lets one minute pass at once.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        try {
            tap(loading.findViewById(R.id.confirm_button));
            waitFor("the waiting screen", () -> shown(loading.findViewById(R.id.stop_waiting)));
            clock.advanceTimeBy(1, TimeUnit.MINUTES);
            waitFor("the partner picker again", () -> shown(loading.findViewById(R.id.confirm_button)));
        } finally {
            // Resetting the hooks in finally keeps the test clock from leaking into the rest of
            // the JVM, even when the test fails.
            RxJavaHooks.reset();
        }
        assertEquals(string(R.string.fail_to_connect), lastToast());
    }

    // job 5b: the bot partner of a blocked user

    @Test
    public void blockedUserIsMatchedWithTheLocalBot() {
        // Five failed bot checks before the home screen opens leave the user blocked.
        ListActivity list = join(null, () -> {
            for (int i = 0; i < 5; i++) {
                Peer.thisDevice().call("POST", "user/bot-check", Peer.json("gender", "MALE", "passed", false));
            }
        }).get();
        assertTrue(AppPreferences.getInstance().getUser().blocked);
        LoadingActivity loading = find(list);
        tap(loading.findViewById(R.id.confirm_button));
        // No peer connects; the loading screen finishes because the local bot takes the partner's
        // place.
        waitFor("the bot's connect", loading::isFinishing);
        ChatActivity chat = open(list, ChatActivity.class);
        String name = ((TextView) chat.findViewById(R.id.title_text)).getText().toString();
        assertTrue(name, strings(R.array.bad_nick_name_list).contains(name));

        // The bot's steps run on AlarmManager alarms, which never fire by themselves under
        // Robolectric, so each is fired here.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) chat.getSystemService(Context.ALARM_SERVICE));
        // Each window gives the delay expected from now: the first message 5 to 9 s away, typing 5
        // to 14 s, the last message 10 to 39 s.
        fireAlarm(alarms, 5, 9);
        waitFor("the bot's first message", () -> showsOneOf(chat, R.array.bad_first_chat_list));
        fireAlarm(alarms, 5, 14);
        waitFor("the bot typing", () -> shown(chat.findViewById(R.id.typing_indicator)));
        fireAlarm(alarms, 10, 39);
        waitFor("the bot's last message", () -> showsOneOf(chat, R.array.bad_last_chat_list));
        // After its last message the bot sets no more alarms.
        assertNull(alarms.peekNextScheduledAlarm());
    }

    // job 6: text chat

    @Test
    public void textChatSendsReceivesShowsTypingAndCopies() {
        ChatActivity chat = match(join(null), Peer.join(null));
        send(chat, "hello");
        // The text reaches the peer as a chat push.
        assertEquals("hello", peer.push("chat").get("message"));
        waitFor("my message", () -> shows(chat.findViewById(R.id.recycler_view), "hello"));
        peer.call("POST", "chat/typing", Peer.json("partner_user_id", me()));
        waitFor("the partner typing", () -> shown(chat.findViewById(R.id.typing_indicator)));
        peer.chat(me(), "hi there");
        waitFor("the partner's message", () -> shows(chat.findViewById(R.id.recycler_view), "hi there"));

        // A long press copies the text to the clipboard and shows a toast.
        bubble(chat, "hi there").performLongClick();
        settle(300);
        assertEquals(string(R.string.chat_long_click_copy), lastToast());
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hi there", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void historyPagesFromTheDatabaseWhenScrolledToTheTop() {
        ListActivity list = join(null);
        ChatActivity chat = match(list, Peer.join(null));
        // Forty messages, more than the chat screen's first page of 30 once it is reopened.
        for (int i = 1; i <= 40; i++) {
            peer.chat(me(), "message " + i);
        }
        waitFor("the messages", () -> shows(chat.findViewById(R.id.recycler_view), "message 40"));
        settle(500);
        // Going back to the list and reopening the room from its first row makes the screen load
        // its messages from the database.
        chat.onBackPressed();

        tap(((RecyclerView) list.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.item_container));
        RecyclerView messages = open(list, ChatActivity.class).findViewById(R.id.recycler_view);
        // The adapter counts 31 items for the newest 30 messages; children exist once the list is
        // laid out, so the scroll can reach the top.
        waitFor("the newest 30", () -> messages.getAdapter().getItemCount() == 31 && messages.getChildCount() > 0);
        // Scrolling far past the top loads the older page: 31 items plus the last 10 messages
        // gives 41.
        messages.scrollBy(0, -100000);
        waitFor("the older 10", () -> messages.getAdapter().getItemCount() == 41);
    }

    @Test
    public void failedMessageIsResentByTappingIt() {
        ChatActivity chat = match(join(null), Peer.join(null));
        // With the chat ended by the peer, sending fails and the message is marked as failed.
        disconnect(peer);
        send(chat, "are you there?");
        waitFor("the failed mark", () -> shown(chat.findViewById(R.id.sent_failed_view)));
        assertEquals(string(R.string.retry_send_message), lastToast());

        // a paid message opens the ended chat again
        peer.addPoints(20);
        // The form body reconnects with a paid message, which opens the ended chat again and turns
        // send back on.
        peer.call("POST", "chat/reconnect", "user_id=" + me() + "&message=sorry,+I+am+back");
        waitFor("the chat again", () -> shows(chat.findViewById(R.id.recycler_view), "sorry, I am back")
                && chat.findViewById(R.id.send_button).isEnabled());
        // Tapping the failed bubble resends it, and the mark goes once it is delivered.
        tap(bubble(chat, "are you there?"));
        assertEquals("are you there?", peer.push("chat").get("message"));
        waitFor("no failed mark", () -> !shown(chat.findViewById(R.id.sent_failed_view)));
    }

    @Test
    public void sameFirstMessageInThreeChatsIsReported() {
        ListActivity list = join(null);
        Peer partner = Peer.join(null);
        // The same partner and the same first message "hi" in three chats: the saved first message
        // counts 1, then 2, and on the third it is reported and cleared.
        for (int chats = 1; chats <= 3; chats++) {
            ChatActivity chat = match(list, partner);
            send(chat, "hi");
            partner.push("chat");
            // The lambda needs an effectively final copy of the loop counter.
            int count = chats;
            waitFor("the first message counted", () -> count < 3
                    ? AppPreferences.getInstance().getSaveFirstMessage() != null && AppPreferences.getInstance().getSaveFirstMessage().count == count
                    : AppPreferences.getInstance().getSaveFirstMessage() == null);
            // Each chat is left before the next match, and the partner's pushes are taken in order
            // so the next push call finds the new one.
            chat.onBackPressed();
            leaveFromTheList(list);
            partner.push("disconnect");
        }
    }

    // job 11: leave

    @Test
    public void leavingTheChatEndsItForThePartnerAndDropsTheRoom() {
        ListActivity list = join(null);
        ChatActivity chat = match(list, Peer.join(null));
        // Leaving through the drawer finishes the chat, sends the partner a disconnect push and
        // removes the room, so the list shows its empty view.
        leave(chat);
        assertTrue(chat.isFinishing());
        assertEquals(me(), peer.push("disconnect").get("userId"));
        waitFor("the room gone", () -> ChatRoomCache.getInstance().getRooms().isEmpty()
                && shown(list.findViewById(R.id.no_chat_wrapper)));
    }

    // job 12: reconnect

    @Test
    public void endedChatIsReconnectedForPoints() {
        // 20 points are credited before the home screen opens; after the 20-point reconnect only
        // the day's 10 check-in points remain.
        ChatActivity chat = match(join(null, () -> Peer.thisDevice().addPoints(20)).get(), Peer.join(null));
        disconnect(peer);
        // The disconnect push ends the chat on this device: the action button shows and send turns
        // off.
        waitFor("the end of the chat", () -> shown(chat.findViewById(R.id.action_text))
                && !chat.findViewById(R.id.send_button).isEnabled());
        tap(chat.findViewById(R.id.action_text));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.message_edit)).setText("can we talk again?");
        tap(dialog.findViewById(android.R.id.button1));
        waitFor("the message sent", () -> string(R.string.send_message_success).equals(lastToast()));
        // The reconnect message reaches the peer as a chatReconnect push, and the chat can be
        // written to again.
        assertEquals("can we talk again?", peer.push("chatReconnect").get("message"));
        assertTrue(chat.findViewById(R.id.send_button).isEnabled());
        waitFor("the points paid", () -> AppPreferences.getInstance().getUser().point == 10);
        assertEquals(10, Peer.thisDevice().get("user").get("point").getAsInt());
    }

    // job 13: report

    @Test
    public void partnerIsReportedOnce() {
        ChatActivity chat = match(join(null), Peer.join(null));
        openDrawer(chat);
        tap(chat.findViewById(R.id.block_button));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A reason must be chosen before the report can be sent.
        tap(dialog.findViewById(R.id.reason_ad));
        tap(dialog.findViewById(android.R.id.button1));
        waitFor("the answer", () -> string(R.string.report_respond).equals(lastToast()));
        // The server holds exactly one report against the peer.
        assertEquals(1, peer.get("user").get("block_count").getAsInt());

        tap(chat.findViewById(R.id.block_button));
        // A second tap only shows a toast, so a partner cannot be reported twice.
        assertEquals(string(R.string.report_already_token), lastToast());
    }

    // job 44: notification

    @Test
    public void pushInTheBackgroundNotifiesAndItsTapOpensThatChat() throws Exception {
        home = join(null, null);
        match(home.get(), Peer.join(null));
        // Pausing and stopping both screens puts the app in the background, so pushes become
        // notifications.
        chat.pause().stop();
        home.pause().stop();
        // A data message without a pushType, handed over as Firebase would, is dropped.
        Constructor<RemoteMessage> untyped = RemoteMessage.class.getDeclaredConstructor(Map.class);
        untyped.setAccessible(true);
        Robolectric.setupService(PushMessagingService.class).onMessageReceived(untyped.newInstance(Collections.singletonMap("message", "hi")));
        peer.chat(me(), "still there?");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification means the untyped message above made none.
        waitFor("the notification", () -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("still there?", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The saved intent is the one the notification's tap would send, opening the home screen,
        // which then starts that chat.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        ListActivity list = track(Robolectric.buildActivity(ListActivity.class, tap).setup()).get();
        ChatActivity chat = open(list, ChatActivity.class);
        waitFor("the message", () -> shows(chat.findViewById(R.id.recycler_view), "still there?"));
        // Opening the chat clears its notification.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    // helpers

    /** Activities still open end with the test (a finished one is ended once the next opens). */
    @After
    public void closeActivities() {
        for (ActivityController<?> controller : opened) {
            // Each controller still in the list is closed here at the end of the test.
            controller.close();
        }
    }

    private <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        // The list is copied because finished controllers are removed while it is being walked.
        for (ActivityController<?> old : new ArrayList<>(opened)) {
            if (old.get().isFinishing()) {
                old.close();
                opened.remove(old);
            }
        }
        opened.add(controller);
        return controller;
    }

    /** Starts the activity the given one asked for last, as Android would. */
    private <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started by " + from, intent != null);
        // The same check as AppTestCase.follow, but the controller is kept in opened so it gets
        // closed.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return track(Robolectric.buildActivity(type, intent).setup()).get();
    }

    /** The app is signed, as any installed app is (the chat stamp is made from the signature). */
    @Before
    public void signed() {
        signApp();
    }

    /** From the chat-room tab's find button to the partner picker. */
    private LoadingActivity find(ListActivity list) {
        tap(list.findViewById(R.id.find_new_bottom));
        return open(list, LoadingActivity.class);
    }

    /** Picks anyone, and the peer, who waits second, is matched. */
    private ChatActivity match(ListActivity list, Peer peer) {
        // Stored so the test can use the partner after the match.
        this.peer = peer;
        return waitForPeer(list, find(list));
    }

    private ChatActivity waitForPeer(ListActivity list, LoadingActivity loading) {
        tap(loading.findViewById(R.id.confirm_button));
        waitFor("the waiting screen", () -> shown(loading.findViewById(R.id.stop_waiting)));
        // The peer asks for a partner only once this device is waiting, so this device waits first
        // and the peer second.
        peer.connect(DeviceInfo.getLanguage());
        waitFor("the match", loading::isFinishing);
        // peek leaves the intent queued, and getNextStartedActivity takes it on the next line.
        waitFor("the chat", () -> shadowOf(list).peekNextStartedActivity() != null);
        chat = track(Robolectric.buildActivity(ChatActivity.class, shadowOf(list).getNextStartedActivity()).setup());
        return chat.get();
    }

    private String enterRandomCode(ListActivity list, boolean right) {
        tap(list.findViewById(R.id.find_new_bottom));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String code = ((TextView) dialog.findViewById(R.id.code_text)).getText().toString();
        ((EditText) dialog.findViewById(R.id.code_input)).setText(right ? code : code.equals("1000") ? "1001" : "1000");
        tap(dialog.findViewById(android.R.id.button1));
        return lastToast();
    }

    private void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.message_input)).setText(text);
        tap(chat.findViewById(R.id.send_button));
    }

    /** The bubble of the message showing this text. */
    private View bubble(ChatActivity chat, String text) {
        RecyclerView messages = chat.findViewById(R.id.recycler_view);
        for (int i = 0; i < messages.getChildCount(); i++) {
            TextView content = messages.getChildAt(i).findViewById(R.id.content_text);
            // getText returns a CharSequence, so contentEquals compares the text and not the
            // object.
            if (content != null && text.contentEquals(content.getText())) {
                // The long press and tap listeners sit on the bubble's layout, not on its text
                // view.
                return messages.getChildAt(i).findViewById(R.id.message_layout);
            }
        }
        throw new AssertionError("no message " + text);
    }

    /** Taps the menu button; the drawer's slide is driven here, as no frames are drawn. */
    private void openDrawer(ChatActivity chat) {
        tap(chat.findViewById(R.id.menu_button));
        DrawerLayout drawer = chat.findViewById(R.id.drawer_layout);
        waitFor("the drawer", () -> {
            // Without drawn frames the drawer only moves when computeScroll is called, so each
            // poll advances its slide.
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.END) && shown(chat.findViewById(R.id.profile_button));
        });
    }

    /** Leaves from the chat drawer. */
    private void leave(ChatActivity chat) {
        openDrawer(chat);
        tap(chat.findViewById(R.id.profile_button));
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
    }

    /** Leaves the first room by a long press in the chat-room tab. */
    private void leaveFromTheList(ListActivity list) {
        ((RecyclerView) list.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.item_container).performLongClick();
        // The room's menu dialog needs time to appear before its leave button can be looked up.
        settle(300);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.leave_button));
        // The leave button opens a confirmation, and button1 confirms it.
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
    }

    /** Fires the next alarm, which must be set for fromSeconds to toSeconds from now. */
    private void fireAlarm(ShadowAlarmManager alarms, int fromSeconds, int toSeconds) {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        long in = alarm.triggerAtTime - System.currentTimeMillis();
        // There is one second of slack below the window, since time passes between setting and
        // checking; for 5 to 9 s, 4001 to 9000 ms pass.
        assertTrue("alarm in " + in + " ms", in > fromSeconds * 1000L - 1000 && in <= toSeconds * 1000L);
        alarms.fireAlarm(alarm);
    }

    /** The peer ends the chat with this device's user. */
    private void disconnect(Peer peer) {
        peer.call("POST", "disconnect", Peer.json("partner_user_id", me()));
    }

    /** As many new users report this one. */
    private void report(int reporters) {
        for (int i = 0; i < reporters; i++) {
            // Each report comes from a new user.
            Peer.join(null).report(me());
        }
    }

    private static String me() {
        // The user stored in AppPreferences, so this only works after the join has finished.
        return AppPreferences.getInstance().getUser().userId;
    }

    private static List<String> strings(int arrayId) {
        return Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(arrayId));
    }

    private static boolean showsOneOf(ChatActivity chat, int arrayId) {
        // True once the recycler view shows any text from the string array.
        return strings(arrayId).stream().anyMatch(text -> shows(chat.findViewById(R.id.recycler_view), text));
    }

    private static boolean shown(View view) {
        return view != null && view.isShown();
    }
}
