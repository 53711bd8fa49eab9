/*
 * Tests the nickname search screen and the paid first message sent to a user found there.
 * findFriends opens the screen from the friends tab. search types a keyword, presses the
 * keyboard's search key, answers the random-code dialog when it is showing, and then waits until
 * the loading dialog closes or shows the search-block text. The tests go through a first message
 * refused for lack of points and then sent once points are added. They also cover the code
 * dialog's checks and the block that comes after many searches.
 */
package net.pelraria.ranchat.friends;

import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.cache.ChatRoomCache;
import net.pelraria.common.model.ChatRoom;
import net.pelraria.ranchat.AppTestCase;
import net.pelraria.ranchat.Peer;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.activity.FindNewFriendActivity;
import net.pelraria.ranchat.activity.ListActivity;
import net.pelraria.ranchat.chatroom.FriendListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static net.pelraria.ranchat.friends.FriendsTest.confirm;
import static net.pelraria.ranchat.friends.FriendsTest.restart;
import static net.pelraria.ranchat.friends.FriendsTest.row;
import static net.pelraria.ranchat.friends.FriendsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Nickname search and the paid first message to a found user (job 20).
 */
public class FindFriendTest extends AppTestCase {

    /**
     * The friends tab's view must already exist, or getView returns null and findViewById fails.
     */
    static FindNewFriendActivity findFriends(ListActivity home) {
        tap(tab(home, FriendListFragment.class).getView().findViewById(R.id.find_new_friend));
        return follow(home, FindNewFriendActivity.class);
    }

    /** Types the keyword and presses the keyboard's search key; enters the random code when asked. */
    static void search(FindNewFriendActivity screen, String keyword) {
        EditText input = screen.findViewById(R.id.search_input);
        input.setText(keyword);
        // onEditorAction with IME_ACTION_SEARCH acts like pressing the keyboard's search key, so
        // the screen's editor listener starts the search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView code = dialog.findViewById(R.id.code_text);
        // A showing dialog with a code_text view is taken as the random-code dialog; copying its
        // shown code into code_input passes the check, and after the click the latest dialog is
        // the one that follows.
        if (code != null && dialog.isShowing()) {
            ((EditText) dialog.findViewById(R.id.code_input)).setText(code.getText());
            dialog.findViewById(android.R.id.button1).performClick();
            dialog = ShadowDialog.getLatestDialog();
        }
        // A final copy is needed because the lambda cannot capture dialog, which may have been
        // reassigned above.
        Dialog loading = dialog;
        // The wait also ends when the dialog shows the block text, because a blocked search keeps
        // that dialog up instead of closing it.
        waitFor("the search", () -> !loading.isShowing() || shows(loading.getWindow().getDecorView(),
                string(R.string.block_search_api)));
    }

    @Test
    public void searchByNicknameAndSendPaidMessage() throws Exception {
        Peer bee = Peer.join("beebop");
        // amy has no points yet, so tapping the found user opens the need_more_points dialog
        // instead of a message box.
        FindNewFriendActivity poor = findFriends(join("amy"));
        search(poor, "beeb");
        tap(row(poor.findViewById(R.id.user_list), "beebop"));
        assertTrue(shows(ShadowDialog.getLatestDialog().findViewById(android.R.id.title), string(R.string.need_more_points)));

        // Points are added on the server, so the app restarts to reload the user, and the wait
        // lasts until the loaded user has at least 30.
        Peer.thisDevice().addPoints(30);
        ListActivity home = restart();
        waitFor("the points", () -> AppPreferences.getInstance().getUser().point >= 30);
        // The loaded balance is the baseline: with 30 points the message leaves 30 - 20 = 10.
        int points = AppPreferences.getInstance().getUser().point;
        FindNewFriendActivity screen = findFriends(home);
        search(screen, "beeb");
        tap(row(screen.findViewById(R.id.user_list), "beebop"));
        Dialog message = ShadowDialog.getLatestDialog();
        ((EditText) message.findViewById(R.id.message_input)).setText("hello");
        confirm();

        // bee receives the text in a push of type nicknameSearchMessage.
        assertEquals("hello", bee.push("nicknameSearchMessage").get("message"));
        // home's views stay in the scene transition's exit state here, so the room is read from the cache
        waitFor("the room", () -> ChatRoomCache.getInstance().getRoomByFriendId(bee.userId) != null);
        ChatRoom room = ChatRoomCache.getInstance().getRoomByFriendId(bee.userId);
        // The new room is marked as one amy opened through a search, with the sent text as its
        // last message.
        assertEquals(ChatRoom.ChatRoomState.meFindFriend, room.chatRoomState);
        assertEquals("hello", room.lastMessage);
        waitFor("the points spent", () -> AppPreferences.getInstance().getUser().point == points - 20);
        assertEquals(string(R.string.send_message_success), lastToast());
    }

    @Test
    public void searchAsksRandomCodeAndBlocksAfterTooManySearches() {
        ListActivity home = join("amy");
        FindNewFriendActivity screen = findFriends(home);
        search(screen, "amy");
        assertTrue(shows(screen.findViewById(R.id.user_list), "amy"));
        // The counter starts at 2 because the search for "amy" was the first, so this loop runs
        // searches 2 through 9.
        for (int i = 2; i <= 9; i++) {
            search(screen, "nobody");
        }
        assertTrue(screen.findViewById(R.id.empty_view).isShown());

        EditText input = screen.findViewById(R.id.search_input);
        // These two presses go straight to the editor without the helper, so the random-code
        // dialog is left up unanswered for the checks below.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.code_input)).setText("12");
        // "12" fails on length; "0000" passes the length check but does not match, so each gives a
        // different toast.
        tap(dialog.findViewById(android.R.id.button1));
        assertEquals(string(R.string.code_length_wrong), lastToast());
        ((EditText) dialog.findViewById(R.id.code_input)).setText("0000");
        tap(dialog.findViewById(android.R.id.button1));
        assertEquals(string(R.string.code_wrong), lastToast());
        dialog.dismiss();

        // Searches 11 through 101, 91 calls in all, after which the latest dialog shows the block
        // text.
        for (int i = 11; i <= 101; i++) {
            search(screen, "nobody");
        }
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), string(R.string.block_search_api)));
        screen.finish();
        // again, as the friends tab starts it (its button is still in the transition's exit state here)
        search(Robolectric.buildActivity(FindNewFriendActivity.class, new Intent(home, FindNewFriendActivity.class)).setup().get(), "amy");
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), string(R.string.block_search_api)));
    }
}
