/*
 * Robolectric tests that drive the Settings tab, the name screen and sign-out as the app's user
 * "amy", then check the result both on screen and on the server through other Peers. The setting
 * and save helpers find settings views and submit a name, search asks the server's nickname search
 * as a Peer and parses the JSON, and messages counts a room's stored messages. Chat rooms and
 * friendships are first built with FriendsTest's helpers, so that renaming a room and signing out
 * have data to act on.
 */
package net.pelraria.ranchat.friends;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.cache.ChatRoomCache;
import net.pelraria.common.chat.ChatMessageDao;
import net.pelraria.common.chat.ChatRoomDao;
import net.pelraria.common.chat.FriendDao;
import net.pelraria.ranchat.AppTestCase;
import net.pelraria.ranchat.Peer;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.activity.ListActivity;
import net.pelraria.ranchat.activity.ModifyNameActivity;
import net.pelraria.ranchat.activity.SignOutActivity;
import net.pelraria.ranchat.activity.SplashActivity;
import net.pelraria.ranchat.chatroom.SettingFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static net.pelraria.ranchat.friends.FriendsTest.befriend;
import static net.pelraria.ranchat.friends.FriendsTest.confirm;
import static net.pelraria.ranchat.friends.FriendsTest.me;
import static net.pelraria.ranchat.friends.FriendsTest.messagedBy;
import static net.pelraria.ranchat.friends.FriendsTest.openChat;
import static net.pelraria.ranchat.friends.FriendsTest.row;
import static net.pelraria.ranchat.friends.FriendsTest.rooms;
import static net.pelraria.ranchat.friends.FriendsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account from Settings (jobs 4, 17, 21) and a room's name (job 17).
 */
public class AccountTest extends AppTestCase {

    /**
     * Finds a view inside the settings tab; tab throws an AssertionError when that fragment is
     * absent, and getView is non-null only once the fragment has created its view.
     */
    static View setting(ListActivity home, int id) {
        return tab(home, SettingFragment.class).getView().findViewById(id);
    }

    /** Types the name and taps the confirm button. */
    static void save(ModifyNameActivity screen, String name) {
        ((EditText) screen.findViewById(R.id.edit_name)).setText(name);
        // The text is set before the tap, so the screen reads the new name when confirm runs.
        tap(screen.findViewById(R.id.confirm));
    }

    @Test
    public void renameSelfOnServerAndRoomLocally() throws Exception {
        ListActivity home = join("amy");
        tap(setting(home, R.id.nickname_button));
        // The intent is kept before following the screen so that receiveResult below can answer
        // this same request with RESULT_OK.
        Intent request = shadowOf(home).peekNextStartedActivity();
        ModifyNameActivity screen = follow(home, ModifyNameActivity.class);
        // Each rejected name leaves the screen open, so the same screen is reused: spaces only
        // give enter_name, "Developer" gives the prohibited-word toast, and "amy two" is the first
        // one accepted.
        save(screen, "   ");
        assertEquals(string(R.string.enter_name), lastToast());
        save(screen, "Developer");
        assertEquals(string(R.string.modify_name_prohibited_word), lastToast());
        save(screen, "amy two");
        // The screen finishes only after the save completes, so the test waits rather than
        // asserting at once.
        waitFor("the new name", screen::isFinishing);
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(shows(setting(home, R.id.nickname_text), "amy two"));
        // The new name is checked on the server, through bee's search, and not only in amy's
        // settings label.
        assertEquals("amy two", search(Peer.join("bee"), "amy two").get(0).get("nick_name"));

        messagedBy("cat", "hi");
        openChat(home, "cat").finish();
        row(rooms(home), "cat").performLongClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rename_button));
        ModifyNameActivity rename = follow(home, ModifyNameActivity.class);
        save(rename, "Cathy");
        // A room's name is kept locally, so the rename screen finishes at once without waiting on
        // a call.
        assertTrue(rename.isFinishing());
        waitFor("the renamed room", () -> shows(rooms(home), "Cathy"));
    }

    @Test
    public void hideFromSearch() throws Exception {
        ListActivity home = join("amy");
        tap(setting(home, R.id.search_block_button));
        // button1 is the positive button of the confirmation dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        waitFor("the exposure label", () -> shows(setting(home, R.id.exposure_text), string(R.string.on)));
        Peer bee = Peer.join("bee");
        // Gson maps a JSON boolean to a Boolean, so comparing against false works through
        // autoboxing.
        assertEquals(false, search(bee, "amy").get(0).get("exposure"));
        // bee gets the same 20 points messagedBy grants before a paid message, so the 403 is not
        // for want of points.
        bee.addPoints(20);
        assertEquals(403, bee.status("POST", "users/message", "user_id=" + me() + "&message=hi"));
    }

    @Test
    public void signOutWithTypedReasonClearsTheDevice() {
        ListActivity home = join("amy");
        Peer bee = messagedBy("bee", "hi");
        befriend(bee, openChat(home, "bee"));
        // The room id is read before sign-out, because the cache is emptied afterwards; its one
        // message is the "hi".
        long room = ChatRoomCache.getInstance().getRooms().get(0).id;
        assertEquals(1, messages(room));

        tap(setting(home, R.id.sign_out_button));
        SignOutActivity signOut = follow(home, SignOutActivity.class);
        // Deleting with no reason chosen only shows a toast and keeps the screen.
        tap(signOut.findViewById(R.id.delete_button));
        assertEquals(string(R.string.sign_out_need_select_reason), lastToast());
        tap(signOut.findViewById(R.id.select_reason));
        RecyclerView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        tap(row(reasons, string(R.string.sign_out_reason_6)));
        // Reason 6 needs typed text, so the delete button stays disabled until edit_reason is
        // filled.
        assertFalse(signOut.findViewById(R.id.delete_button).isEnabled());
        ((EditText) signOut.findViewById(R.id.edit_reason)).setText("too slow");
        tap(signOut.findViewById(R.id.delete_button));
        // The confirm dialog reports the wait before re-joining, formatted here with 0 days.
        assertTrue(shows(ShadowDialog.getLatestDialog().findViewById(R.id.sub_message), string(R.string.sign_out_re_join_days, 0)));
        confirm();

        // Sign-out ends by starting another activity, so the test waits for it before checking the
        // toast.
        waitFor("the launcher", () -> shadowOf(signOut).peekNextStartedActivity() != null);
        assertEquals(string(R.string.sign_out_success), lastToast());
        SplashActivity splash = follow(signOut, SplashActivity.class);
        waitFor("the login form", () -> splash.findViewById(R.id.gender_button).isShown());
        // Sign-out clears the stored user, the room and friend tables and the room's messages, and
        // bee's friend list on the server now marks amy as signed out.
        assertNull(AppPreferences.getInstance().getUser());
        assertTrue(ChatRoomDao.getInstance().getAllRooms().isEmpty());
        assertTrue(FriendDao.getInstance().getAllFriends().isEmpty());
        assertEquals(0, messages(room));
        assertTrue(bee.call("GET", "friends", null).contains("\"is_sign_out\":true"));
    }

    /** The users found by this part of a nickname, as JSON maps. */
    static List<Map<String, Object>> search(Peer by, String keyword) {
        // The keyword is URL-encoded in UTF-8, so "amy two" is sent as "amy+two"; start_time is
        // the current time plus 1000 ms, and the anonymous TypeToken subclass keeps the generic
        // list-of-maps type for Gson.
        return new Gson().fromJson(by.call("GET", "users/search?keyword=" + URLEncoder.encode(keyword, StandardCharsets.UTF_8)
                + "&start_time=" + (System.currentTimeMillis() + 1000), null), new TypeToken<List<Map<String, Object>>>() {}.getType());
    }

    /**
     * toBlocking().first() waits for the first list the Observable emits and returns it, so the
     * count is read synchronously.
     */
    static int messages(long room) {
        return ChatMessageDao.getInstance().loadMessages(room, Long.MAX_VALUE, 30).toBlocking().first().size();
    }
}
