/*
 * Robolectric tests that drive the open-chat tab of the home screen through its user flows:
 * messaging an owner for points, creating and deleting one's own chat, refusals on create,
 * reporting, the low-points paths to the shop, and rooms opened by incoming messages. Other users
 * are Peer objects that call the server directly, while this device's user is made by home, which
 * every test reaches through openChatTab. Chats from peers are posted by ownerOf before the tab
 * loads so its first list holds them, then openFirst waits for the title and taps the top row.
 */
package net.pelraria.ranchat.openchat;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.ui.openchat.AddOpenChatActivity;
import net.pelraria.common.util.LanguageUtils;
import net.pelraria.ranchat.AppTestCase;
import net.pelraria.ranchat.Peer;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.activity.ChatActivity;
import net.pelraria.ranchat.activity.LanguagePointActivity;
import net.pelraria.ranchat.activity.ListActivity;
import net.pelraria.ranchat.activity.PointActivity;
import net.pelraria.ranchat.chatroom.OpenChatPointsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OpenChatTest extends AppTestCase {

    /**
     * A new user joins from the launcher and reaches home, where the day's check-in adds 10 points;
     * points are saved on the server before home opens, as if earned.
     */
    public static ListActivity home(int points) {
        // The points are added inside join's callback, before home opens; with zero points no
        // callback is passed, so nothing is added.
        ListActivity home = join(null, points > 0 ? () -> Peer.thisDevice().addPoints(points) : null).get();
        // The check-in total is the points plus 10, so home(30) waits until the point text reads
        // 40 and home(0) until it reads 10.
        waitFor("the day's check-in", () -> shows(home.findViewById(R.id.point_text), String.valueOf(points + 10)));
        return home;
    }

    /** A new user opens the open-chat tab. */
    static OpenChatPointsFragment openChatTab(int points) {
        ListActivity home = home(points);
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Gives the pager time to attach the page's fragment before the fragment manager is
        // searched.
        settle(300);
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OpenChatPointsFragment) {
                return (OpenChatPointsFragment) fragment;
            }
        }
        // Reached when no attached fragment is an OpenChatPointsFragment after the page change.
        throw new AssertionError("no open-chat tab");
    }

    /** A new user opens an open chat with this title; answers its owner. */
    static Peer ownerOf(String title) {
        Peer owner = Peer.join("peer");
        // Posted before the tab opens, so the tab's first load of the list already holds this
        // chat.
        owner.call("POST", "open-chats", Peer.json("title", title, "country", "en", "profile_id", 3));
        return owner;
    }

    /** Types the title in the new open chat's screen and taps create. */
    static void create(AddOpenChatActivity add, String title) {
        ((EditText) add.findViewById(R.id.title_edit)).setText(title);
        tap(add.findViewById(R.id.create_button));
    }

    /** Taps the first open chat of the list and returns its menu sheet. */
    static Dialog openFirst(OpenChatPointsFragment tab, String title) {
        waitFor("the open chat " + title, () -> shows(tab.getView(), title));
        // Only the title is waited for; the tap then goes to row zero, so the chat asked for must
        // be at the top of the list.
        tap(((RecyclerView) tab.getView().findViewById(R.id.recycler_view)).getChildAt(0));
        // The tap on the row opens the menu sheet, which is therefore the latest dialog.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void messagesAnOwnerForPoints() {
        Peer peer = ownerOf("Hello from peer");
        OpenChatPointsFragment tab = openChatTab(30);
        ListActivity home = (ListActivity) tab.getActivity();

        // The send button on the sheet opens a second dialog with a message field.
        tap(openFirst(tab, "Hello from peer").findViewById(R.id.send_message_button));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.message_input)).setText("hi owner");
        tap(dialog.findViewById(android.R.id.button1));

        // 30 earned plus 10 from check-in makes 40, so reading 20 after the send means 20 points
        // were spent.
        waitFor("the points left", () -> shows(home.findViewById(R.id.point_text), "20"));
        assertEquals(string(R.string.send_message_success), lastToast());
        List<Map<String, String>> pushes = peer.outbox();
        // The newest push in the owner's outbox is the one this send produced.
        Map<String, String> push = pushes.get(pushes.size() - 1);
        assertEquals("createOpenChatMessage", push.get("pushType"));
        assertEquals("hi owner", push.get("message"));
    }

    @Test
    public void createsAndDeletesOwnOpenChat() {
        OpenChatPointsFragment tab = openChatTab(0);
        tap(tab.getView().findViewById(R.id.add_button));
        AddOpenChatActivity add = follow(tab.getActivity(), AddOpenChatActivity.class);
        create(add, "My own open chat");
        waitFor("the screen to close", add::isFinishing);
        assertEquals(string(R.string.open_chat_add_success), lastToast());

        // Refreshes the list so the tab knows about the chat just made; the second add is then
        // refused with the time-limit toast.
        tab.onRefresh();
        tap(tab.getView().findViewById(R.id.add_button));
        assertEquals(string(R.string.open_chat_add_limit_time, 4), lastToast());

        Dialog sheet = openFirst(tab, "My own open chat");
        // The sheet for one's own chat hides the send-message button and offers delete instead.
        assertFalse(sheet.findViewById(R.id.send_message_button).isShown());
        tap(sheet.findViewById(R.id.delete_button));
        // button1 is the positive button of the delete confirmation.
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        waitFor("the delete", () -> string(R.string.open_chat_delete_success).equals(lastToast()));
        waitFor("the list without it", () -> !shows(tab.getView(), "My own open chat"));
    }

    @Test
    public void createRefusesEmptyTitleBannedWordAndBlockedUser() {
        OpenChatPointsFragment tab = openChatTab(0);
        tap(tab.getView().findViewById(R.id.add_button));
        AddOpenChatActivity add = follow(tab.getActivity(), AddOpenChatActivity.class);
        // A title of spaces only counts as empty, and the toast is checked at once without
        // waiting.
        create(add, "   ");
        assertEquals(string(R.string.open_chat_need_enter_title), lastToast());

        create(add, "free porn here");
        // Unlike the empty title, this refusal is only checked after waiting for the toast.
        waitFor("the banned word", () -> string(R.string.open_chat_add_unavailable_word).equals(lastToast()));

        String myId = AppPreferences.getInstance().getUser().userId;
        // Ten reports, each from a newly joined peer, are what this test uses to block the user.
        for (int i = 0; i < 10; i++) {
            Peer.join("reporter").report(myId);
        }
        create(add, "Hello all");
        waitFor("the block dialog", () -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), string(R.string.open_chat_create_block_msg)));
        // The block dialog keeps the create screen open rather than finishing it.
        assertFalse(add.isFinishing());
    }

    @Test
    public void reportsAnOpenChatOnce() {
        ownerOf("Buy my stuff");
        OpenChatPointsFragment tab = openChatTab(0);
        tap(openFirst(tab, "Buy my stuff").findViewById(R.id.report_button));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picks the second reason before confirming, so the report carries a reason.
        tap(dialog.findViewById(R.id.second_reason));
        tap(dialog.findViewById(android.R.id.button1));
        waitFor("the report", () -> string(R.string.open_chat_report_success).equals(lastToast()));

        tap(openFirst(tab, "Buy my stuff").findViewById(R.id.report_button));
        // A second report of the same chat is refused at once with the already-reported toast.
        assertEquals(string(R.string.report_already_token), lastToast());
    }

    @Test
    public void notEnoughPointsLeadsToShopAndLanguagePass() {
        ownerOf("Hello from peer");
        OpenChatPointsFragment tab = openChatTab(0);
        tap(openFirst(tab, "Hello from peer").findViewById(R.id.send_message_button));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With 0 earned plus 10 from check-in, the user has too few points, so the send button
        // shows a need-more-points dialog instead of the message field.
        assertTrue(shows(dialog.getWindow().getDecorView(), string(R.string.need_more_points)));
        tap(dialog.findViewById(android.R.id.button1));
        assertEquals(PointActivity.class.getName(),
                shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());

        tap(tab.getView().findViewById(R.id.language_button));
        // Waits for a newer dialog than the points one, which is the language sheet.
        waitFor("the language sheet", () -> ShadowDialog.getLatestDialog() != dialog);
        // Choosing a language in the sheet starts the language pass screen.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), LanguageUtils.getLanguageDisplayName("ja"));
        assertEquals(LanguagePointActivity.class.getName(),
                shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsIncomingOpenChatAndSearchMessages() {
        ListActivity home = (ListActivity) openChatTab(0).getActivity();
        String myId = AppPreferences.getInstance().getUser().userId;
        Peer owner = Peer.join("owner");
        // Each sender gets 20 points before sending, since the earlier test shows a message costs
        // 20.
        owner.addPoints(20);
        // The two messages go through different routes, one for open chats and one for user
        // search, so they make two kinds of room.
        owner.call("POST", "open-chats/message", "user_id=" + myId + "&message=saw+your+open+chat");
        Peer finder = Peer.join("finder");
        finder.addPoints(20);
        finder.call("POST", "users/message", "user_id=" + myId + "&message=found+you");
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(0);
        View rooms = home.findViewById(R.id.view_pager);
        waitFor("both rooms", () -> shows(rooms, "saw your open chat") && shows(rooms, "found you"));

        tapText(rooms, "saw your open chat");
        ChatActivity openChat = follow(home, ChatActivity.class);
        // A room started from an open chat shows the open-chat view.
        assertTrue(openChat.findViewById(R.id.open_chat_view).isShown());

        tapText(rooms, "found you");
        ChatActivity search = follow(home, ChatActivity.class);
        waitFor("the message", () -> shows(search.getWindow().getDecorView(), "found you"));
        // A room from a search message shows a banner on first opening, and the retry button hides
        // it.
        assertTrue(search.findViewById(R.id.banner).isShown());
        tap(search.findViewById(R.id.retry_button));
        assertFalse(search.findViewById(R.id.banner).isShown());

        tapText(rooms, "found you");
        ChatActivity again = follow(home, ChatActivity.class);
        // Reopening the same room no longer shows the banner but shows the find-friend view.
        assertFalse(again.findViewById(R.id.banner).isShown());
        assertTrue(again.findViewById(R.id.find_friend_view).isShown());
    }

    /** Taps the clickable view holding the text. */
    public static void tapText(View root, String text) {
        // contentEquals compares the text as shown, so a CharSequence with spans still matches a
        // plain String.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View view = root;
            // Climbs from the matching text up through its parents until one has a click listener,
            // so the tap reaches the row rather than the label.
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            tap(view);
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Descends only into the first child that shows the text, so the first match in
                // child order is the one tapped.
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    tapText(((ViewGroup) root).getChildAt(i), text);
                    return;
                }
            }
        }
        // Reached when the root neither matches nor has a child that shows the text.
        throw new AssertionError(text + " is not shown");
    }
}
