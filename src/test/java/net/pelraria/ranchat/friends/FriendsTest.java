/*
 * Tests of the friends feature, plus the shared helpers that AccountTest and FindFriendTest
 * import. Each test signs amy in with join. Peers then reach her through a paid first message,
 * which gives her a chat room, and the UI helpers open that room, accept friendship or open the
 * chat drawer. tab, row, rooms and friends find fragments and list rows, and throw an
 * AssertionError when one is missing. restart nulls the room and friend caches' singletons by
 * reflection and relaunches from SplashActivity, so the data is reloaded from the database. The
 * last two tests swap in a TestScheduler through RxJavaHooks to hold back loading work, and reset
 * the hooks in finally.
 */
package net.pelraria.ranchat.friends;

import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.cache.ChatRoomCache;
import net.pelraria.common.cache.FriendCache;
import net.pelraria.common.model.Friend;
import net.pelraria.ranchat.AppTestCase;
import net.pelraria.ranchat.Peer;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.activity.BlockFriendListActivity;
import net.pelraria.ranchat.activity.ChatActivity;
import net.pelraria.ranchat.activity.ListActivity;
import net.pelraria.ranchat.activity.SplashActivity;
import net.pelraria.ranchat.chatroom.ChatRoomListFragment;
import net.pelraria.ranchat.chatroom.FriendListFragment;
import net.pelraria.ranchat.chatroom.SettingFragment;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Friends (jobs 14-16, 18, 19): the app's user is "amy"; the partners are Peers who find
 * her by nickname and message her, which gives her a live chat room with each.
 */
public class FriendsTest extends AppTestCase {

    /**
     * Needs a signed-in user; before join, getUser gives null and this throws.
     */
    static String me() {
        return AppPreferences.getInstance().getUser().userId;
    }

    /** A second user finds the app's user by nickname and sends a paid first message. */
    static Peer messagedBy(String nickName, String text) {
        Peer second = Peer.join(nickName);
        // 20 points are granted first, the amount FindFriendTest sees a first message cost.
        second.addPoints(20);
        second.call("POST", "users/message", "user_id=" + me() + "&message=" + text);
        return second;
    }

    static <T extends Fragment> T tab(ListActivity home, Class<T> type) {
        // The first fragment of the asked type among home's added fragments is returned.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The list row that shows this text. */
    static View row(RecyclerView list, String text) {
        // Only the list's attached child views are checked, not every adapter item, so a row
        // scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static RecyclerView rooms(ListActivity home) {
        return tab(home, ChatRoomListFragment.class).getView().findViewById(R.id.list);
    }

    static RecyclerView friends(ListActivity home) {
        return tab(home, FriendListFragment.class).getView().findViewById(R.id.list);
    }

    /** Taps the partner's room in the chat tab. */
    static ChatActivity openChat(ListActivity home, String name) {
        // The room appears only after the message arrives, so the wait comes before the lookup.
        waitFor(name + " in the chat tab", () -> shows(rooms(home), name));
        tap(row(rooms(home), name));
        return follow(home, ChatActivity.class);
    }

    /** The partner asks for friendship and the user accepts on the chat screen's banner. */
    static void befriend(Peer partner, ChatActivity chat) {
        partner.call("POST", "friends/request", "user_id=" + me());
        // The banner shows once the request reaches the chat screen; pause_button accepts it, and
        // the add_friend_success toast marks the end.
        waitFor("the friend request", () -> chat.findViewById(R.id.friend_request_banner).isShown());
        tap(chat.findViewById(R.id.pause_button));
        waitFor("the new friend", () -> string(R.string.add_friend_success).equals(lastToast()));
    }

    /** Opens the chat screen's drawer with its menu button, driving the slide a draw pass would. */
    static void openDrawer(ChatActivity chat) {
        tap(chat.findViewById(R.id.menu_button));
        DrawerLayout drawer = chat.findViewById(R.id.drawer_layout);
        // computeScroll advances the drawer's slide, with settle(20) run between steps; after 100
        // tries the loop stops even if the drawer is still closed, and later taps then fail.
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(Gravity.RIGHT); i++) {
            drawer.computeScroll();
            settle(20);
        }
    }

    /** The app starts again (its caches gone, its database kept) from the launcher. */
    static ListActivity restart() throws Exception {
        return restart(() -> { });
    }

    /** The same; beforeHome runs once the launcher has asked for the home screen, before it opens. */
    static ListActivity restart(Runnable beforeHome) throws Exception {
        // Setting each class's static instance field to null makes the next getInstance build a
        // new cache from the database; the field name must match the cache classes.
        for (Class<?> cache : new Class<?>[]{ChatRoomCache.class, FriendCache.class}) {
            Field instance = cache.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // setup() runs the splash screen through to resume, and the wait lasts until it asks for
        // the next activity.
        waitFor("the home screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // beforeHome runs after the splash screen has asked for home but before home is built, so
        // a test can install Rx hooks that affect only the restarted app.
        beforeHome.run();
        return follow(splash, ListActivity.class);
    }

    /** Taps the positive button of the dialog shown last. */
    static void confirm() {
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
    }

    @Test
    public void addPartnerAsFriend() {
        ListActivity home = join("amy");
        Peer bee = messagedBy("bee", "hi");
        ChatActivity chat = openChat(home, "bee");

        openDrawer(chat);
        // Here report_button, confirmed, sends a friend request, as the request_friend_success
        // toast shows.
        tap(chat.findViewById(R.id.report_button));
        confirm();
        assertEquals(string(R.string.request_friend_success), lastToast());
        bee.push("friend");
        bee.call("POST", "friends/accept", "user_id=" + me());
        waitFor("the accept", () -> string(R.string.add_friend_success).equals(lastToast()));
        waitFor("bee in the friends tab", () -> shows(friends(home), "bee"));
    }

    @Test
    public void blockAndUnblockInChatSettingsAndFriendsTab() {
        ListActivity home = join("amy");
        Peer bee = messagedBy("bee", "hi");
        ChatActivity chat = openChat(home, "bee");
        befriend(bee, chat);

        openDrawer(chat);
        // Here delete_friend_button blocks bee: the chat shows the blocked text and the server
        // friendship ends.
        tap(chat.findViewById(R.id.delete_friend_button));
        confirm();
        assertTrue(shows(chat.findViewById(R.id.blocked_text), string(R.string.chat_friend_block)));
        waitFor("the friendship ended", () -> "[]".equals(bee.call("GET", "friends", null)));

        tap(tab(home, SettingFragment.class).getView().findViewById(R.id.block_list_button));
        BlockFriendListActivity blocked = follow(home, BlockFriendListActivity.class);
        // Tapping the row's click_area unblocks bee, which empties the list and hides the chat's
        // blocked text.
        tap(row(blocked.findViewById(R.id.list), "bee").findViewById(R.id.click_area));
        assertTrue(blocked.findViewById(R.id.no_friend_wrapper).isShown());
        assertFalse(chat.findViewById(R.id.blocked_text).isShown());
        assertFalse(shows(friends(home), "bee"));

        befriend(bee, chat);
        waitFor("bee in the friends tab", () -> shows(friends(home), "bee"));
        // A long press on the friends-tab row opens the dialog whose block option blocks again.
        row(friends(home), "bee").performLongClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.block));
        confirm();
        waitFor("bee blocked", () -> !shows(friends(home), "bee") && chat.findViewById(R.id.blocked_text).isShown());
        assertEquals("[]", bee.call("GET", "friends", null));

        tap(chat.findViewById(R.id.unblock_button));
        assertFalse(chat.findViewById(R.id.blocked_text).isShown());
    }

    @Test
    public void friendLimitStopsAcceptingAndAdding() {
        ListActivity home = join("amy");
        Peer app = Peer.thisDevice();
        // Each of 50 Peers messages amy and asks for friendship, and the app accepts through the
        // server directly, filling the friend limit without the UI.
        for (int i = 0; i < 50; i++) {
            Peer friend = messagedBy("friend" + i, "hi");
            friend.call("POST", "friends/request", "user_id=" + me());
            app.call("POST", "friends/accept", "user_id=" + friend.userId);
        }
        waitFor("50 friends", () -> FriendCache.getInstance().getFriends().size() == 50);
        Peer bee = messagedBy("bee", "hi");
        ChatActivity chat = openChat(home, "bee");
        bee.call("POST", "friends/request", "user_id=" + me());
        waitFor("the friend request", () -> chat.findViewById(R.id.friend_request_banner).isShown());

        // At the limit, accepting shows exceed_max_friend_count_msg and the request banner stays.
        tap(chat.findViewById(R.id.pause_button));
        assertTrue(shows(ShadowDialog.getLatestDialog().findViewById(android.R.id.message), string(R.string.exceed_max_friend_count_msg)));
        assertTrue(chat.findViewById(R.id.friend_request_banner).isShown());
        ShadowDialog.getLatestDialog().dismiss();
        openDrawer(chat);
        tap(chat.findViewById(R.id.report_button));
        // Asking for friendship from the drawer shows the limit of 50, and the cache stays at 50.
        assertTrue(shows(ShadowDialog.getLatestDialog().findViewById(R.id.sub_message), string(R.string.max_friend_count, 50)));
        assertEquals(50, FriendCache.getInstance().getFriends().size());
    }

    @Test
    public void deleteFriendInChat() {
        ListActivity home = join("amy");
        Peer bee = messagedBy("bee", "hi");
        ChatActivity chat = openChat(home, "bee");
        befriend(bee, chat);

        openDrawer(chat);
        // Here add_friend_button ends the friendship; report_button showing again marks it done.
        tap(chat.findViewById(R.id.add_friend_button));
        confirm();
        waitFor("bee deleted", () -> chat.findViewById(R.id.report_button).isShown());
        assertEquals("[]", bee.call("GET", "friends", null));
        assertFalse(shows(friends(home), "bee"));
    }

    @Test
    public void chatTabListsNewestFirstAndKeepsRooms() throws Exception {
        ListActivity home = join("amy");
        Peer bee = messagedBy("bee", "hi");
        waitFor("bee's room", () -> shows(rooms(home), "bee"));
        messagedBy("cat", "yo");
        // The newest room is on top: cat's message puts cat above bee.
        waitFor("cat's room on top", () -> shows(rooms(home).getChildAt(0), "cat"));

        bee.chat(me(), "again");
        // bee's new message moves its room back to the top and shows the new-message icon.
        waitFor("bee's room on top", () -> shows(rooms(home).getChildAt(0), "again"));
        assertTrue(rooms(home).getChildAt(0).findViewById(R.id.new_message_icon).isShown());

        ListActivity again = restart();
        // After a restart the rooms keep their order from the database, bee then cat.
        waitFor("the rooms after a restart", () -> rooms(again).getChildCount() == 2);
        assertTrue(shows(rooms(again).getChildAt(0), "bee"));
        assertTrue(shows(rooms(again).getChildAt(1), "cat"));
    }

    @Test
    public void friendsTabSortsSyncsAndOpensChat() throws Exception {
        ListActivity home = join("amy");
        Peer zed = messagedBy("zed", "hi");
        befriend(zed, openChat(home, "zed"));
        Peer bee = messagedBy("bee", "hi");
        befriend(bee, openChat(home, "bee"));
        waitFor("both friends", () -> friends(home).getChildCount() == 2);
        // bee, befriended second, is the first row.
        assertTrue(shows(friends(home).getChildAt(0), "bee"));

        // zed ends the friendship on the server, and after the restart the friend list sync drops
        // zed.
        zed.call("DELETE", "friends/" + me(), null);
        ListActivity again = restart();
        waitFor("the friends after a restart", () -> shows(friends(again), "bee") && !shows(friends(again), "zed"));
        tap(row(friends(again), "bee"));
        ChatActivity chat = follow(again, ChatActivity.class);
        assertTrue(shows(chat.findViewById(R.id.title_text), "bee"));
    }

    @Test
    public void friendsReadBeforeTheirLoadStayAfterRestart() throws Exception {
        ListActivity home = join("amy");
        befriend(messagedBy("zed", "hi"), openChat(home, "zed"));
        befriend(messagedBy("bee", "hi"), openChat(home, "bee"));
        waitFor("both friends", () -> friends(home).getChildCount() == 2);

        // The friend table loads only after the friends tab has read both friends for the server's list.
        TestScheduler late = new TestScheduler();
        try {
            // The hook is installed inside beforeHome, so only the restarted app's computation
            // work is queued on late until triggerActions.
            ListActivity again = restart(() -> RxJavaHooks.setOnComputationScheduler(scheduler -> late));
            // The empty-friends view shows while the queued work waits, and triggerActions then
            // runs it so that both friends must show.
            waitFor("the server's friend list", () -> tab(again, FriendListFragment.class).getView().findViewById(R.id.no_friend_wrapper).isShown());
            late.triggerActions();
            waitFor("both friends after a restart", () -> shows(friends(again), "bee") && shows(friends(again), "zed"));
        } finally {
            RxJavaHooks.reset();
        }
    }

    @Test
    public void roomAskedForBeforeTheRoomLoadIsTheFriendsStoredOne() {
        Friend bee = new Friend("7", "token-7", "bee", true, 0);
        // The shared cache makes and stores the friend's room; its id is what the fresh cache must
        // return.
        long stored = ChatRoomCache.getInstance().getRoomForFriend(bee).id;

        // The app starts again and its room table loads only after the friend's room is asked for.
        RxJavaHooks.setOnComputationScheduler(scheduler -> new TestScheduler());
        try {
            // A fresh cache whose load has not run must still give the stored room's id and not
            // make another.
            assertEquals(stored, new ChatRoomCache().getRoomForFriend(bee).id);
        } finally {
            RxJavaHooks.reset();
        }
    }
}
