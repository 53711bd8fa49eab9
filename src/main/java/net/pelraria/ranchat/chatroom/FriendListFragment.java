/*
 * Shows the friends held in FriendCache in a RecyclerView, syncs that cache with the server's
 * friend list, and runs the long-press actions block, delete and rename. onViewCreated wires every
 * input. A cache-load callback, later resume events, friend ListChangeEvents from the EventBus and
 * the end of the server fetch all lead to refreshList, which redraws from the cache. Small
 * callback classes reach private members through the static dispatch bridges at the end. The
 * bottomSheet and activeDialog fields hold the one open sheet and the one tracked alert. A friend
 * tap reaches the host activity only while the user is below the chat room limit.
 */
package net.pelraria.ranchat.chatroom;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.pelraria.common.adapter.FriendListAdapter;
import net.pelraria.common.api.ApiClient;
import net.pelraria.common.api.ApiSubscriber;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.cache.ChatRoomCache;
import net.pelraria.common.cache.FriendCache;
import net.pelraria.common.databinding.FriendListDialogBinding;
import net.pelraria.common.dialog.AlertDialogs;
import net.pelraria.common.event.EventBus;
import net.pelraria.common.event.ListChangeEvent;
import net.pelraria.common.exception.FindBackPressureClickException;
import net.pelraria.common.exception.FindBackPressureException;
import net.pelraria.common.model.ChatRoom;
import net.pelraria.common.model.Friend;
import net.pelraria.common.model.FriendRequest;
import net.pelraria.common.model.User;
import net.pelraria.ranchat.R;
import net.pelraria.ranchat.activity.FindNewFriendActivity;
import net.pelraria.ranchat.activity.ModifyNameActivity;
import net.pelraria.ranchat.databinding.FriendListFragmentBinding;

import retrofit2.adapter.rxjava.HttpException;

/**
 * 친구 목록
 */
public class FriendListFragment extends BindingFragment<FriendListFragmentBinding> implements FriendListAdapter.Listener {
    /**
     * Set in onViewCreated from getBinding; refreshList and startFindFriendActivity read it, so
     * they need the view to exist.
     */
    private FriendListFragmentBinding fragmentBinding;
    /**
     * Built in onViewCreated with this fragment as its Listener, so taps come back through
     * onFriendClick and onFriendLongClick; refreshList replaces its data.
     */
    private FriendListAdapter adapter;

    /**
     * The host activity, cast in onActivityCreated; onFriendClick checks it for null before use.
     */
    private FriendSelectionListener listener;

    /**
     * Replaced on every long press; the three click handlers and onDestroyView dismiss whichever
     * sheet it holds last.
     */
    private BottomSheetDialog bottomSheet;
    /**
     * The alert last shown by this fragment; dismissActiveDialog closes it before a new one is
     * assigned, so only one tracked alert is open at a time.
     */
    private Dialog activeDialog;

    @Override
    public int getLayoutId() {
        return R.layout.friend_list_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fragmentBinding = getBinding();

        adapter = new FriendListAdapter(this, getActivity());
        fragmentBinding.list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        fragmentBinding.list.setAdapter(adapter);

        // The runnable passed here calls refreshList, redrawing the list from the cache contents.
        FriendCache.getInstance().load(RefreshAction.create(this));

        // skip(1) drops the first event that passes the filter; each later one triggers a refresh,
        // and bindToLifecycle ends the subscription at the matching lifecycle event.
        lifecycle()
                .filter(ResumeEventFilter.getInstance())
                .skip(1)
                .compose(bindToLifecycle())
                .subscribe(FriendListLifecycleAction.create(this), FriendListErrorLogger.getInstance())
        ;

        // Delivered on the main thread because the handler ends in view updates; the subscription
        // ends at DESTROY.
        EventBus.observe(ListChangeEvent.class)
                .filter(FriendChangeFilter.getInstance())
                .compose(bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(FriendChangeAction.create(this), FriendChangeErrorLogger.getInstance())
        ;

        // throttleFirst keeps a tap and drops others for 500 ms, e.g. taps at 0, 300 and 600 ms
        // pass only at 0 and 600.
        com.jakewharton.rxbinding.view.RxView.clicks(fragmentBinding.findNewFriend)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(FindFriendClickAction.create(this))
        ;

        // Server sync runs after the subscriptions are in place; its success path rewrites the
        // cache and then refreshes.
        loadFriendList();
    }

    /**
     * True only for RESUME; exposed through checkResumeEvent.
     */
    private static Boolean isResumeEvent(com.trello.rxlifecycle.android.FragmentEvent fragmentEvent) {
        return fragmentEvent == com.trello.rxlifecycle.android.FragmentEvent.RESUME;
    }

    /**
     * The event value is ignored; any event reaching here forces a full refresh.
     */
    private void onLifecycleEvent(com.trello.rxlifecycle.android.FragmentEvent fragmentEvent) {
        refreshList();
    }

    /**
     * Wraps the stream error in FindBackPressureException before sending it to Crashlytics.
     */
    static void logFriendListError(Throwable e) {
        Crashlytics.logException(new FindBackPressureException(e));
    }

    private static Boolean isNotNull(ListChangeEvent listChangeEvent) {
        return listChangeEvent != null;
    }

    static void logFriendChangeError(Throwable e) {
        Crashlytics.logException(new FindBackPressureException(e));
    }

    /**
     * Opens FindNewFriendActivity with a scene transition that uses the findNewFriend button as
     * the shared element, under the transition name from R.string.transition_find_friend.
     */
    private void startFindFriendActivity(Void aVoid) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                getActivity(),
                fragmentBinding.findNewFriend,
                getString(R.string.transition_find_friend)
        );

        ActivityCompat.startActivity(getActivity(), new Intent(getActivity(), FindNewFriendActivity.class), options.toBundle());
    }

    /**
     * Remove, Insert and Update all reload the whole list from the cache; any other change type is
     * ignored.
     */
    private void onFriendChanged(ListChangeEvent listChangeEvent) {
        switch (listChangeEvent.changeType) {
            case Remove:
            case Insert:
            case Update:
                refreshList();
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException if the host activity does not implement
        // FriendSelectionListener.
        listener = (FriendSelectionListener) getActivity();
    }

    @Override
    public void onDestroyView() {
        // Closes a sheet still on screen before the view is torn down.
        if (bottomSheet != null && bottomSheet.isShowing()) {
            bottomSheet.dismiss();
        }

        super.onDestroyView();
    }

    @Override
    public void onFriendLongClick(final Friend friend) {
        // A fresh sheet per long press; the field loses any earlier sheet reference.
        bottomSheet = new BottomSheetDialog(getActivity());

        FriendListDialogBinding binding = android.databinding.DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.friend_list_dialog, null, false);
        // A signed-out friend gets only Delete; any other friend gets Block and Modify name.
        binding.block.setVisibility(friend.isSignOut ? View.GONE : View.VISIBLE);
        binding.delete.setVisibility(friend.isSignOut ? View.VISIBLE : View.GONE);
        binding.modifyName.setVisibility(!friend.isSignOut ? View.VISIBLE : View.GONE);

        // Each button gets its own 500 ms throttle, and each handler is created with this friend.
        com.jakewharton.rxbinding.view.RxView.clicks(binding.block)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(FriendBlockClickAction.create(this, friend)
                        , FriendBlockClickErrorLogger.getInstance())
        ;

        com.jakewharton.rxbinding.view.RxView.clicks(binding.delete)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(FriendDeleteClickAction.create(this, friend)
                        , FriendDeleteClickErrorLogger.getInstance())
        ;

        com.jakewharton.rxbinding.view.RxView.clicks(binding.modifyName)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(FriendModifyNameClickAction.create(this, friend)
                        , FriendModifyNameClickErrorLogger.getInstance())
        ;

        // A signed-out friend is shown with the withdrawal_user string instead of a name.
        binding.name.setText(friend.isSignOut ? getString(R.string.withdrawal_user) : friend.name);

        bottomSheet.setContentView(binding.getRoot());
        bottomSheet.setOnDismissListener(FriendSheetDismissForwarder.create(binding));

        bottomSheet.show();
    }

    /**
     * Opens the block confirmation, then closes the sheet from the latest long press.
     */
    final void onBlockClicked(Friend friend, Void aVoid) {
        showBlockDialog(friend);
        bottomSheet.dismiss();
    }

    /**
     * Wraps the stream error in FindBackPressureClickException before sending it to Crashlytics.
     */
    static void logBlockClickError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    /**
     * Private, so FriendDeleteClickAction reaches it through dispatchDeleteClicked.
     */
    private void onDeleteClicked(Friend friend, Void aVoid) {
        showDeleteDialog(friend);
        bottomSheet.dismiss();
    }

    static void logDeleteClickError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    final void onModifyNameClicked(Friend friend, Void aVoid) {
        openModifyName(friend);
        bottomSheet.dismiss();
    }

    static void logModifyNameClickError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    /**
     * Only the binding is unbound; the DialogInterface argument is unused.
     */
    private static void unbindSheet(FriendListDialogBinding binding, DialogInterface d) {
        binding.unbind();
    }

    @Override
    public void onFriendClick(Friend friend) {
        // Selection goes ahead only when checkChatRoomLimit returns false; with no listener the
        // tap is dropped.
        if (!checkChatRoomLimit()) {
            if (listener != null) {
                listener.onFriendSelected(friend);
            }
        }
    }

    /**
     * 채팅방 제한 검사
     * @return 제한 초과 여부
     */
    private boolean checkChatRoomLimit() {
        // With no stored user no limit applies and the method returns false.
        User user = AppPreferences.getInstance().getUser();
        if (user != null) {
            int chatRoomCount = ChatRoomCache.getInstance().getRooms().size();
            // Example: a max of 10 and 10 cached rooms gives 10 >= 10, so the alert shows and
            // selection stops; with 9 rooms it proceeds.
            if (chatRoomCount >= user.chatListMaxCount) {
                dismissActiveDialog();

                // Fills the max_chat_room_count string with user.chatListMaxCount; the confirm
                // button has no listener and only closes the alert.
                activeDialog = new AlertDialogs.Builder(getActivity())
                        .setMessage(R.string.exceed_max_chat_room_count_msg)
                        .setSubMessage(String.format(getString(R.string.max_chat_room_count), user.chatListMaxCount))
                        .setPositiveButton(R.string.confirm, null)
                        .show()
                ;
                return true;
            }
        }

        return false;
    }

    /**
     * 친구 목록 불러오기
     */
    private void loadFriendList() {
        ApiClient.getInstance().getFriendList()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<FriendRequest>>(getActivity()) {
                    @Override
                    public void onSuccess(List<FriendRequest> friendRequests) {
                        // friendList collects new cache entries, updateList collects changed
                        // profile URLs, and friendIds collects every server id for the removal
                        // pass.
                        List<Friend> friendList = new ArrayList<>();
                        List<Friend> updateList = new ArrayList<>();
                        List<String> friendIds = new ArrayList<>();
                        Friend cachedFriend;
                        for (FriendRequest friendRequest : friendRequests) {
                            // The cache is keyed by the server id as a String.
                            cachedFriend = FriendCache.getInstance().getFriend(String.valueOf(friendRequest.friendUserId));
                            if (cachedFriend == null) {
                                // 캐시에 없는 친구는 채팅방 정보 또는 서버 정보로 새로 만든다
                                ChatRoom chatRoom = ChatRoomCache.getInstance().getRoomByFriendId(String.valueOf(friendRequest.friendUserId));
                                if (chatRoom != null) {
                                    // A friend known only from a chat room takes that room's
                                    // friendId, name and color; isSignOut is copied only in the
                                    // server branch below.
                                    cachedFriend = new Friend(chatRoom.friendId, null, chatRoom.name, true, chatRoom.color);
                                } else {
                                    // Unknown everywhere, the friend is built from the server
                                    // nickname with a color from ChatRoomCache.getProfileColor.
                                    cachedFriend = new Friend(String.valueOf(friendRequest.friendUserId), null, friendRequest.nickName, true, ChatRoomCache.getProfileColor());
                                    cachedFriend.isSignOut = friendRequest.isSignOut;
                                }

                                cachedFriend.profileUrl = friendRequest.profileUrl;
                                friendList.add(cachedFriend);
                            } else if (TextUtils.isEmpty(cachedFriend.profileUrl) && !TextUtils.isEmpty(friendRequest.profileUrl)
                                    || !TextUtils.isEmpty(cachedFriend.profileUrl) && !TextUtils.isEmpty(friendRequest.profileUrl)
                                    && !cachedFriend.profileUrl.equals(friendRequest.profileUrl)) {
                                // Updated when the server URL is non-empty and the cached URL is
                                // empty or different: cached empty and server A updates, cached A
                                // and server B updates, cached A and server empty keeps A.
                                cachedFriend.profileUrl = friendRequest.profileUrl;
                                updateList.add(cachedFriend);
                            }

                            // Added for every server entry, whichever branch ran, so the removal
                            // pass keeps it.
                            friendIds.add(String.valueOf(friendRequest.friendUserId));
                        }

                        FriendCache.getInstance().addFriends(friendList);
                        FriendCache.getInstance().updateFriends(updateList);

                        List<String> deleteIds = new ArrayList<>();
                        // Any cached friend whose id is missing from the server response is
                        // removed, so an empty response clears the cache; null entries are
                        // skipped.
                        for (Friend friend : FriendCache.getInstance().getFriends()) {
                            if (friend == null) continue;
                            if (!friendIds.contains(friend.id)) {
                                deleteIds.add(friend.id);
                            }
                        }

                        FriendCache.getInstance().removeFriends(deleteIds);

                        refreshList();
                    }

                    // These overrides only delegate to ApiSubscriber's default handling.
                    @Override
                    public boolean onClientError(HttpException exception) {
                        return super.onClientError(exception);
                    }

                    @Override
                    public boolean onServerError(HttpException exception) {
                        return super.onServerError(exception);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });
        ;
    }

    /**
     * Closes any tracked alert first; confirming runs onBlockDialogConfirmed for this friend
     * through the listener.
     */
    private void showBlockDialog(Friend friend) {
        dismissActiveDialog();

        activeDialog = new AlertDialogs.Builder(getActivity())
                .setIcon(R.drawable.ic_block_white)
                .setTitle(R.string.block)
                .setMessage(R.string.block_msg)
                .setPositiveButton(R.string.confirm, FriendBlockConfirmListener.create(this, friend))
                .setNegativeButton(R.string.cancel, null)
                .show()
        ;
    }

    /**
     * Both the dialog and the button index are ignored.
     */
    final void onBlockDialogConfirmed(Friend friend, DialogInterface dialog, int index) {
        deleteFriend(friend);
    }

    /**
     * 친구 삭제
     * @param friend 삭제할 Friend 값
     */
    private void deleteFriend(final Friend friend) {
        // Calls the server delete; on success the friend is marked blocked in FriendCache rather
        // than removed.
        ApiClient.getInstance().deleteFriend(friend.id)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Void>(getActivity()) {
                    @Override
                    public void onSuccess(Void aVoid) {
                        FriendCache.getInstance().setBlocked(friend, true);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                })
        ;
    }

    /**
     * The confirm listener is built from the friend alone, with no fragment reference.
     */
    private void showDeleteDialog(Friend friend) {
        dismissActiveDialog();

        activeDialog = new AlertDialogs.Builder(getActivity())
                .setIcon(R.drawable.ic_close_white)
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_friend_msg)
                .setPositiveButton(R.string.confirm, FriendDeleteConfirmListener.create(friend))
                .setNegativeButton(R.string.cancel, null)
                .show()
        ;
    }

    /**
     * 로컬에서 해당 친구 삭제
     */
    static void removeLocalFriend(Friend friend, DialogInterface dialog, int i) {
        // Removes the friend from the cache by id only; no server call is made here.
        FriendCache.getInstance().removeFriend(friend.id);
    }

    /**
     * Replaces the adapter data with the cached list; an empty list hides the RecyclerView and
     * shows the no-friend view.
     */
    final void refreshList() {
        List<Friend> friendList = FriendCache.getInstance().getFriends();
        adapter.setFriends(friendList);

        if (friendList.size() == 0) {
            fragmentBinding.list.setVisibility(View.GONE);
            fragmentBinding.noFriendWrapper.setVisibility(View.VISIBLE);
        } else {
            fragmentBinding.list.setVisibility(View.VISIBLE);
            fragmentBinding.noFriendWrapper.setVisibility(View.GONE);
        }
    }

    private void openModifyName(Friend friend) {
        startActivity(ModifyNameActivity.newFriendIntent(getActivity(), friend));
    }

    /**
     * Dismisses only a showing dialog and leaves the field set.
     */
    private void dismissActiveDialog() {
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
        }
    }

    // 별도 콜백 클래스에서 private 메서드를 호출하기 위한 접근자
    static Boolean isListChangeEventPresent(ListChangeEvent listChangeEvent) {
        return isNotNull(listChangeEvent);
    }

    static void dispatchUnbindSheet(FriendListDialogBinding binding, DialogInterface d) {
        unbindSheet(binding, d);
    }

    static void dispatchLifecycleEvent(FriendListFragment fragment, com.trello.rxlifecycle.android.FragmentEvent fragmentEvent) {
        fragment.onLifecycleEvent(fragmentEvent);
    }

    static void dispatchFindFriendClick(FriendListFragment fragment, Void aVoid) {
        fragment.startFindFriendActivity(aVoid);
    }

    static void dispatchFriendChanged(FriendListFragment fragment, ListChangeEvent listChangeEvent) {
        fragment.onFriendChanged(listChangeEvent);
    }

    static Boolean checkResumeEvent(com.trello.rxlifecycle.android.FragmentEvent fragmentEvent) {
        return isResumeEvent(fragmentEvent);
    }

    static void dispatchDeleteClicked(FriendListFragment fragment, Friend friend, Void aVoid) {
        fragment.onDeleteClicked(friend, aVoid);
    }

    /**
     * Implemented by the host activity; called with the tapped friend only while the chat room
     * limit is not reached.
     */
    public interface FriendSelectionListener {
        void onFriendSelected(Friend friend);
    }
}
