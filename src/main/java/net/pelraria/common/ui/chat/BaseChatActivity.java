/*
 * Runs a one-to-one chat screen: it holds the current ChatRoom, renders its history through
 * ChatAdapter, sends text, image, voice and video through ChatPresenter, and reacts to app-wide
 * EventBus events. A subclass assigns chatRoom after onCreate and then calls setupChat, which
 * copies the room's fields, subscribes to events, binds clicks, builds the list and loads the
 * newest history page. The presenter answers through ChatView callbacks such as onMessageResult,
 * onDisconnectResult and onReconnected, which store messages via ChatMessageDao and ChatRoomCache
 * and move the room state. The chatting flag, friendId, friendToken and sentCount are shared by
 * all these paths, and onDestroy writes read progress back to the cache.
 */
package net.pelraria.common.ui.chat;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.crashlytics.android.Crashlytics;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.mlsdev.rximagepicker.RxImageConverters;
import com.mlsdev.rximagepicker.RxImagePicker;
import com.mlsdev.rximagepicker.Sources;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.pelraria.common.BaseApplication;
import net.pelraria.common.R;
import net.pelraria.common.api.ApiClient;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.base.BaseActivity;
import net.pelraria.common.callback.ChatCallback;
import net.pelraria.common.cache.ChatRoomCache;
import net.pelraria.common.cache.FriendCache;
import net.pelraria.common.chat.ChatMessageDao;
import net.pelraria.common.databinding.ActivityChatBinding;
import net.pelraria.common.databinding.ChatContentBinding;
import net.pelraria.common.databinding.ChatReconnectDialogBinding;
import net.pelraria.common.dialog.AlertDialogs;
import net.pelraria.common.event.EventBus;
import net.pelraria.common.event.ConnectionChangedEvent;
import net.pelraria.common.event.FriendRequestEvent;
import net.pelraria.common.event.ItemChangeEvent;
import net.pelraria.common.event.ListChangeEvent;
import net.pelraria.common.event.MessageChangeEvent;
import net.pelraria.common.event.TokenUpdatedEvent;
import net.pelraria.common.event.TypingEvent;
import net.pelraria.common.event.FriendAcceptedEvent;
import net.pelraria.common.exception.BackpressureException;
import net.pelraria.common.exception.FindBackPressureClickException;
import net.pelraria.common.exception.FindBackPressureException;
import net.pelraria.common.model.Chat;
import net.pelraria.common.model.ChatMessage;
import net.pelraria.common.model.ChatRoom;
import net.pelraria.common.model.Disconnect;
import net.pelraria.common.model.Friend;
import net.pelraria.common.model.Gender;
import net.pelraria.common.model.PointProperties;
import net.pelraria.common.model.PointProperty;
import net.pelraria.common.model.Report;
import net.pelraria.common.model.SaveMessage;
import net.pelraria.common.model.SimpleMessage;
import net.pelraria.common.model.Typing;
import net.pelraria.common.model.User;
import net.pelraria.common.ui.callback.ResultCallback;
import net.pelraria.common.util.ClickUtils;
import net.pelraria.common.util.DeviceInfo;
import net.pelraria.common.util.KeyboardUtils;
import net.pelraria.common.util.MediaFileManager;
import net.pelraria.common.util.MessageUtils;
import net.pelraria.common.util.PermissionUtils;
import net.pelraria.common.util.StoreUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.exceptions.MissingBackpressureException;

/**
 * Subclasses supply the report dialog, voice recording, room renaming and the points dialog. As
 * ChatCallback the activity handles resendMessage and copyMessage; as ResultCallback its onResult
 * receives the path of a finished voice recording.
 */
public abstract class BaseChatActivity extends BaseActivity implements ChatCallback, ChatContract.ChatView,
        ResultCallback {

    protected ActivityChatBinding binding = null;
    protected ChatContentBinding contentBinding;
    protected ChatAdapter adapter;
    protected ChatPresenter<ChatContract.ChatView> presenter;
    protected LinearLayoutManager layoutManager;

    /**
     * typingType is sent with each typing signal. sentCount counts successful text sends in this
     * room; it starts from chatRoom.sendCount, is written back in onDestroy, and its values 1 and
     * 2 trigger the first-message handling in onMessageResult. lastInputLength holds the input
     * length seen at the previous text change, so typing is signalled only when the box goes from
     * empty to non-empty.
     */
    protected int typingType, sentCount = 0, lastInputLength = 0;
    /**
     * chatting mirrors chatRoom.isChatting and gates sending, typing and voice or video uploads.
     * loadingHistory is set by the scroll listener and cleared in onHistoryLoaded, so a fast
     * scroll cannot start a second page load before the first one returns.
     */
    protected boolean chatting = false, loadingHistory = false;
    /**
     * friendToken and friendId come from chatRoom in setupChat; friendId is parsed as a long
     * wherever the server call needs a number. myToken starts from preferences and is replaced on
     * TokenUpdatedEvent. firstMessage keeps the text of the first successful send so it can be
     * paired with the second one.
     */
    protected String myToken, friendToken, friendId, deviceId, firstMessage = null;
    protected ChatRoom chatRoom;
    protected User user;

    /**
     * confirmDialog is shared by the block, delete, add-friend, leave and friend-limit dialogs, so
     * each of them dismisses the one showing before replacing it. All four dialogs are dismissed
     * in onDestroy.
     */
    protected Dialog reportDialog, networkDialog, confirmDialog, reconnectDialog;

    /**
     * The presenter is attached and started before any room work so every later handler can use
     * it. onCreate does not call setupChat; the room and its event wiring come from a subclass
     * that sets chatRoom first.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_chat, null, false);
        contentBinding = binding.content;
        setContentView(binding.getRoot());

        presenter = new ChatPresenter<>();
        presenter.attachView(this);
        presenter.start();
        // The user, token and device id are read once here; of these only the token is refreshed
        // later, by TokenUpdatedEvent.
        user = AppPreferences.getInstance().getUser();
        myToken = AppPreferences.getInstance().getToken();
        deviceId = DeviceInfo.getDeviceId(BaseApplication.getInstance());
    }

    /**
     * Must run after chatRoom is assigned, because most steps read it; with a null room the
     * handlers are still wired but the room fields stay unset and updateButtons hides the friend
     * actions. Order matters at the end: setupRecycler creates the adapter that loadMessages
     * requires, and bindRoomInfo, updateButtons and refreshRoomState use the bindings inflated in
     * onCreate.
     */
    protected void setupChat() {
        if (chatRoom != null) {
            friendToken = chatRoom.friendToken;
            friendId = chatRoom.friendId;
            chatting = chatRoom.isChatting;
            sentCount = chatRoom.sendCount;

            // Clears the room's last-message marker as soon as the room is opened and stores the
            // change in ChatRoomCache at once.
            if (chatRoom.hasLastMessage) {
                chatRoom.hasLastMessage = false;
                ChatRoomCache.getInstance().updateRoom(chatRoom);
            }

            if (chatRoom.gotFriendRequest) {
                binding.friendRequestBanner.setVisibility(View.VISIBLE);
            }
        }

        bindViewEvents();

        // Each subscription moves to the main thread because its handler touches views. All except
        // the connection subscription last until the activity is destroyed.
        EventBus.observe(MessageChangeEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onChatMessage, BaseChatActivity::logChatMessageError);

        // Bound to PAUSE rather than DESTROY, so connection changes are handled only until the
        // first pause after setupChat runs.
        EventBus.observe(ConnectionChangedEvent.class)
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onConnectionChanged, BaseChatActivity::logConnectionError);

        EventBus.observe(FriendRequestEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFriendRequestReceived, BaseChatActivity::logFriendRequestError);

        EventBus.observe(FriendAcceptedEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFriendAccepted, BaseChatActivity::logFriendAcceptError);

        EventBus.observe(TypingEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPartnerTyping, BaseChatActivity::logTypingEventError);

        EventBus.observe(TokenUpdatedEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTokenUpdated, BaseChatActivity::logTokenError);

        // Null events are dropped here because onRoomUpdated reads the event's fields without
        // checking it.
        EventBus.observe(ItemChangeEvent.class)
                .filter(BaseChatActivity::isNonNullItemChange)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRoomUpdated, BaseChatActivity::logRoomUpdateError);

        EventBus.observe(ListChangeEvent.class)
                .filter(BaseChatActivity::isNonNullListChange)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFriendListChanged, BaseChatActivity::logFriendListError);

        // Opening the attach menu runs the permission check, hides the keyboard and shows the
        // overlay; a tap on the overlay or collapseMenu hides it again together with the menu.
        binding.fabMenu.setOnFloatingActionsMenuUpdateListener(
                new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override public void onMenuExpanded() {
                PermissionUtils.checkAndRequestPermissions(BaseChatActivity.this);
                KeyboardUtils.hideKeyboard(binding.messageInput);
                showOverlay();
            }

            @Override public void onMenuCollapsed() {
                hideOverlay();
            }
        });

        binding.overlay.setOnClickListener(this::onOverlayClick);

        // Input starts enabled only when the room is live; refreshRoomState below repeats this
        // from the same flag.
        if (chatRoom != null) {
            setInputEnabled(chatRoom.isChatting);
        }

        setupRecycler();

        bindRoomInfo();
        initToolbar();
        updateButtons();
        refreshRoomState();
        loadMessages(true);
    }

    /**
     * Only events whose roomKey equals friendId belong to this screen; all others are ignored. An
     * End message turns off chatting both locally and on chatRoom, then disables and clears the
     * input and closes the menu. The room's flag reaches ChatRoomCache only later, through
     * onDestroy's updateRoom.
     */
    void onChatMessage(MessageChangeEvent e) {
        if (chatRoom != null && friendId != null && e != null && e.roomKey != null && e.message != null
                && e.roomKey.equals(friendId) && adapter != null) {

            adapter.addMessage(e.message);
            binding.recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);

            if (e.message.messageType == ChatMessage.MessageType.End) {
                chatting = false;
                chatRoom.isChatting = false;
                setInputEnabled(false);
                collapseMenu();
            }
        }
    }

    /**
     * A MissingBackpressureException is logged as a new BackpressureException without the
     * original; any other error is wrapped in FindBackPressureException with the original passed
     * in. The other log handlers below follow one of these two shapes.
     */
    static void logChatMessageError(Throwable e) {
        if (e instanceof MissingBackpressureException) {
            Crashlytics.logException(new BackpressureException());
        } else {
            Crashlytics.logException(new FindBackPressureException(e));
        }
    }

    /**
     * A lost connection shows the no-network dialog. When the connection returns but there is no
     * partner or the chat has ended, a toast guides the user to refresh; with a live chat nothing
     * is shown.
     */
    void onConnectionChanged(ConnectionChangedEvent e) {
        if (!e.connected) {
            showNetworkError();
        } else if (friendId == null || !chatting) {
            MessageUtils.showToastFromResource(R.string.click_refresh_guide);
        }
    }

    static void logConnectionError(Throwable e) {
        Crashlytics.logException(new FindBackPressureException(e));
    }

    private void onFriendRequestReceived(FriendRequestEvent e) {
        if (friendId != null && friendId.equals(e.userId)) {
            // Slides the banner in from the left: it starts one full banner width to the left of
            // its place and moves into place over 500 ms.
            Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);
            slideIn.setDuration(500);
            binding.friendRequestBanner.setVisibility(View.VISIBLE);
            binding.friendRequestBanner.startAnimation(slideIn);
        }
    }

    static void logFriendRequestError(Throwable e) {
        if (e instanceof MissingBackpressureException) {
            Crashlytics.logException(new BackpressureException());
        } else {
            Crashlytics.logException(new FindBackPressureException(e));
        }
    }

    /**
     * Reacts only to the partner of this room; updateButtons then re-reads FriendCache so the
     * drawer shows the friend actions.
     */
    private void onFriendAccepted(FriendAcceptedEvent e) {
        if (friendId != null && friendId.equals(e.userId)) {
            MessageUtils.showToastFromResource(R.string.add_friend_success);
            updateButtons();
        }
    }

    static void logFriendAcceptError(Throwable e) {
        if (e instanceof MissingBackpressureException) {
            Crashlytics.logException(new BackpressureException());
        }else {
            Crashlytics.logException(new FindBackPressureException(e));
        }
    }

    /**
     * The event's content is not read: while a chat is live, any typing event shows the indicator.
     */
    private void onPartnerTyping(TypingEvent e) {
        if (friendId != null && adapter != null && chatting) {
            showTypingMessage();
        }
    }

    static void logTypingEventError(Throwable e) {
        if (e instanceof MissingBackpressureException) {
            Crashlytics.logException(new BackpressureException());
        } else {
            Crashlytics.logException(new FindBackPressureException(e));
        }
    }

    void onTokenUpdated(TokenUpdatedEvent e) {
        myToken = e.token;
    }

    static void logTokenError(Throwable e) {
        if (e instanceof MissingBackpressureException) {
            Crashlytics.logException(new BackpressureException());
        } else {
            Crashlytics.logException(new FindBackPressureException(e));
        }
    }

    /**
     * Returns Boolean to match the function type that RxJava's filter takes.
     */
    static Boolean isNonNullItemChange(ItemChangeEvent e) {
        return e != null;
    }

    /**
     * Matches on the room's row id. A Remove closes the screen; any other change reloads the room
     * from ChatRoomCache and redraws its name, type, banners and input state. If the cache returns
     * null, chatRoom becomes null and each step of refreshRoomState skips its room-dependent work.
     */
    void onRoomUpdated(ItemChangeEvent e) {
        if (chatRoom != null && chatRoom.id == e.rowId) {
            if (e.changeType == ItemChangeEvent.ItemChangeType.Remove) {
                finish();
            } else {
                chatRoom = ChatRoomCache.getInstance().getRoomById(chatRoom.id);
                refreshRoomState();
            }
        }
    }

    static void logRoomUpdateError(Throwable e) {
        Crashlytics.logException(new FindBackPressureException(e));
    }

    static Boolean isNonNullListChange(ListChangeEvent e) {
        return e != null;
    }

    void onFriendListChanged(ListChangeEvent e) {
        updateButtons();
    }

    static void logFriendListError(Throwable e) {
        Crashlytics.logException(new FindBackPressureException(e));
    }

    private void onOverlayClick(View v) {
        hideOverlay();
        binding.fabMenu.collapse();
    }

    /**
     * Every click stream is throttled by ClickUtils and routed as follows: scrollButton opens the
     * gallery, dismissButton the camera, refreshButton voice recording, closeButton video capture,
     * openButton dismisses the friend request, pauseButton accepts it, resumeButton hides the
     * find-friend banner and retryButton hides it for good.
     */
    private void bindViewEvents() {
        RxTextView.textChanges(binding.messageInput)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onInputTextChanged, BaseChatActivity::logInputTextError);
        ClickUtils.throttleClicks(binding.sendButton).subscribe(this::onSendClick, BaseChatActivity::logSendClickError);
        ClickUtils.throttleClicks(binding.scrollButton).subscribe(this::onGalleryClick, BaseChatActivity::logGalleryError);
        ClickUtils.throttleClicks(binding.dismissButton).subscribe(this::onCameraClick, BaseChatActivity::logCameraError);
        ClickUtils.throttleClicks(binding.refreshButton).subscribe(this::onVoiceClick, BaseChatActivity::logVoiceError);
        ClickUtils.throttleClicks(binding.closeButton).subscribe(this::onVideoClick, BaseChatActivity::logVideoError);
        ClickUtils.throttleClicks(binding.openButton).subscribe(this::onDismissRequestClick,
                BaseChatActivity::logDismissRequestError);
        ClickUtils.throttleClicks(binding.pauseButton).subscribe(this::onAcceptRequestClick,
                BaseChatActivity::logAcceptRequestError);
        ClickUtils.throttleClicks(binding.resumeButton).subscribe(this::onHideBannerClick, BaseChatActivity::logBannerError);
        ClickUtils.throttleClicks(binding.retryButton).subscribe(this::onDismissBannerClick,
                BaseChatActivity::logDismissBannerError);
    }

    static void logInputTextError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    /**
     * Sends a typing signal only when the box goes from empty to non-empty: with lastInputLength
     * 0, typing "h" sends one; "hi" then sees 1 and sends nothing; clearing to "" sets it back to
     * 0. No signal goes to a blocked friend or while the room is in meOpenChat, meFindFriend or
     * meReconnect, and that early return leaves lastInputLength unchanged. Without a token,
     * partner id, live chat or room the whole check is skipped.
     */
    void onInputTextChanged(CharSequence s) {
        if (myToken != null && friendId != null && chatting && chatRoom != null) {
            Friend friend = FriendCache.getInstance().getFriend(chatRoom.friendId);
            if (s.length() > 0 && lastInputLength == 0 && presenter != null
                    && (friend == null || !friend.isBlocked)) {
                if (chatRoom.chatRoomState == ChatRoom.ChatRoomState.meOpenChat
                        || chatRoom.chatRoomState == ChatRoom.ChatRoomState.meFindFriend
                        || chatRoom.chatRoomState == ChatRoom.ChatRoomState.meReconnect) {
                    return;
                }
                // An empty friendId is sent as 0; otherwise friendId has to parse as a long.
                presenter.sendTyping(new Typing(friendToken,
                        TextUtils.isEmpty(friendId) ? 0 : Long.valueOf(friendId),
                        typingType,
                        StoreUtils.getVersionCode()));
            }
            lastInputLength = s.length();
        }
    }

    /**
     * The box is cleared before the text is sent, so a failed send does not put it back;
     * onMessageResult stores it with isSentFailed set instead. A click without a token, partner or
     * live chat disables input.
     */
    void onSendClick(Void v) {
        if (myToken != null && friendId != null && chatting) {
            String text = binding.messageInput.getText().toString();
            if (!TextUtils.isEmpty(text) && chatRoom != null && checkCanSend()) {
                binding.messageInput.setText("");
                sendChatText(text);
            }
        } else {
            setInputEnabled(false);
        }
    }

    static void logSendClickError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    void onGalleryClick(Void v) {
        if (checkCanSend()) {
            pickImage(Sources.GALLERY);
            collapseMenu();
        }
    }

    static void logGalleryError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    void onCameraClick(Void v) {
        if (checkCanSend()) {
            pickImage(Sources.CAMERA);
            collapseMenu();
        }
    }

    static void logCameraError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    /**
     * Recording starts only when checkAndRequestPermissions returns true; when it returns false
     * nothing more happens here and the user has to click again.
     */
    void onVoiceClick(Void v) {
        if (checkCanSend()) {
            collapseMenu();
            if (PermissionUtils.checkAndRequestPermissions(this)) {
                startVoiceRecording();
            }
        }
    }

    static void logVoiceError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    /**
     * Earlier captures are cleared first, so that getFirstVideo in onActivityResult finds the file
     * made here for request code 1001. EXTRA_VIDEO_QUALITY 0 asks the camera app for low quality.
     * Without an app for ACTION_VIDEO_CAPTURE, startActivityForResult throws and the user sees a
     * toast.
     */
    void onVideoClick(Void v) {
        if (checkCanSend()) {
            collapseMenu();
            if (PermissionUtils.checkAndRequestPermissions(this)) {
                MediaFileManager.getInstance().clearVideos();
                File file = MediaFileManager.getInstance().newVideoFile();
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                try {
                    startActivityForResult(intent, 1001);
                } catch (Exception e) {
                    MessageUtils.showToastFromResource(R.string.movie_not_supported);
                }
            }
        }
    }

    static void logVideoError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    /**
     * Hides the friend-request banner and stores the cleared flag, so setupChat does not show the
     * banner again the next time the room opens.
     */
    void onDismissRequestClick(Void v) {
        if (chatRoom != null) {
            chatRoom.gotFriendRequest = false;
            ChatRoomCache.getInstance().updateRoom(chatRoom);
            binding.friendRequestBanner.setVisibility(View.GONE);
        }
    }

    static void logDismissRequestError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    /**
     * checkFriendLimit returns true and shows its own dialog when the friend list is full, and
     * then nothing else happens. Otherwise the banner flag is cleared and stored before
     * acceptFriend is sent; the presenter's result is not awaited here.
     */
    void onAcceptRequestClick(Void v) {
        if (!checkFriendLimit() && chatRoom != null) {
            chatRoom.gotFriendRequest = false;
            ChatRoomCache.getInstance().updateRoom(chatRoom);
            binding.friendRequestBanner.setVisibility(View.GONE);
            if (presenter != null) {
                presenter.acceptFriend(chatRoom.friendId);
            }
        }
    }

    static void logAcceptRequestError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    void onHideBannerClick(Void v) {
        binding.banner.setVisibility(View.GONE);
    }

    static void logBannerError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    /**
     * Sets the preference that refreshRoomState reads: from then on the youFindFriend state shows
     * findFriendView instead of this banner.
     */
    void onDismissBannerClick(Void v) {
        AppPreferences.getInstance().setNoMoreShowFindFriendWarn(true);
        binding.banner.setVisibility(View.GONE);
    }

    static void logDismissBannerError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    /**
     * Checks in order: no room returns false silently; a room in meOpenChat, meFindFriend or
     * meReconnect shows the open-chat block toast; a blocked friend shows the block toast. A
     * partner missing from FriendCache is allowed to send.
     */
    private boolean checkCanSend() {
        if (chatRoom != null) {
            if (chatRoom.chatRoomState == ChatRoom.ChatRoomState.meOpenChat
                    || chatRoom.chatRoomState == ChatRoom.ChatRoomState.meFindFriend
                    || chatRoom.chatRoomState == ChatRoom.ChatRoomState.meReconnect) {
                MessageUtils.showToastFromResource(R.string.open_chat_init_block);
                return false;
            }

            Friend friend = FriendCache.getInstance().getFriend(chatRoom.friendId);
            if (friend != null && friend.isBlocked) {
                MessageUtils.showToastFromResource(R.string.chat_friend_block);
                return false;
            }

            return true;
        }
        return false;
    }

    /**
     * Each step guards its own nulls, so this runs both from setupChat and after a cache reload.
     * For youFindFriend, findFriendView is used once the user turned off the warning, and the
     * banner otherwise. The reconnect view shows only in youReconnect. Last, chatting is re-read
     * from the room and input is enabled or disabled to match.
     */
    private void refreshRoomState() {
        if (contentBinding != null) {
            bindRoomName();
            bindRoomType();
        }
        if (binding != null && binding.openChatView != null && chatRoom != null) {
            binding.openChatView.setVisibility(chatRoom.chatRoomState == ChatRoom.ChatRoomState.youOpenChat
                    ? View.VISIBLE : View.GONE);
            if (AppPreferences.getInstance().isNoMoreShowFindFriendWarn()) {
                binding.findFriendView.setVisibility(chatRoom.chatRoomState == ChatRoom.ChatRoomState.youFindFriend
                        ? View.VISIBLE : View.GONE);
            } else {
                binding.banner.setVisibility(chatRoom.chatRoomState == ChatRoom.ChatRoomState.youFindFriend
                        ? View.VISIBLE : View.GONE);
            }
        }
        if (binding != null && binding.reconnectView != null && chatRoom != null) {
            binding.reconnectView.setVisibility(chatRoom.chatRoomState != ChatRoom.ChatRoomState.youReconnect
                    ? View.GONE : View.VISIBLE);
        }
        if (chatRoom != null) {
            chatting = chatRoom.isChatting;
            setInputEnabled(chatting);
        }
    }

    /**
     * The room type gives the default label, with none for types other than openChat and
     * findFriend, but a partner in FriendCache who is not blocked is labelled friend instead.
     * Example: a findFriend room whose partner is now an unblocked friend shows friend. With no
     * label the text view is hidden.
     */
    private void bindRoomType() {
        if (chatRoom != null && chatRoom.chatRoomType != null) {
            String type = null;
            switch (chatRoom.chatRoomType) {
                case openChat:
                    type = getString(R.string.open_chat);
                    break;
                case findFriend:
                    type = getString(R.string.find_friend_user);
                    break;
            }
            Friend friend = FriendCache.getInstance().getFriend(chatRoom.friendId);
            if (friend != null && !friend.isBlocked) {
                type = getString(R.string.friend);
            }

            if (!TextUtils.isEmpty(type)) {
                contentBinding.roomTypeText.setText(type);
                contentBinding.roomTypeText.setVisibility(View.VISIBLE);
            } else {
                contentBinding.roomTypeText.setVisibility(View.GONE);
            }
        } else {
            contentBinding.roomTypeText.setVisibility(View.GONE);
        }
    }

    /**
     * Pages backwards through stored history. The first load uses Long.MAX_VALUE as the id bound
     * so nothing is excluded; later loads pass the id of the first message shown, to reach older
     * ones. Nothing is requested unless adapter.isHeaderVisible() is true.
     */
    private void loadMessages(boolean init) {
        if (chatRoom != null && adapter != null && adapter.isHeaderVisible()) {
            long lastId = init ? Long.MAX_VALUE : adapter.getFirstMessageId();
            int limit = calcLoadCount();
            ChatMessageDao.getInstance().loadMessages(chatRoom.id, lastId, limit)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(messages -> onHistoryLoaded(limit, init, messages),
                            BaseChatActivity::logHistoryError);
        }
    }

    /**
     * A page of exactly limit rows means more may remain, so the header stays shown; a short page
     * or null hides it. With limit 30, 30 rows keep it and 12 rows hide it. The first load jumps
     * to the last loaded row; later loads smooth-scroll to the position equal to the number of
     * prepended rows.
     */
    private void onHistoryLoaded(int limit, boolean init, List messages) {
        loadingHistory = false;
        if (messages == null) {
            adapter.setHeaderShown(false);
        } else {
            adapter.setHeaderShown(messages.size() == limit);
            adapter.prependMessages(messages);
            if (!init) {
                binding.recyclerView.smoothScrollToPosition(messages.size());
            } else if (init && messages.size() > 0) {
                binding.recyclerView.scrollToPosition(messages.size() - 1);
            }
        }
    }

    static void logHistoryError(Throwable e) {
        Crashlytics.logException(new FindBackPressureClickException(e));
    }

    /**
     * Page size follows the list size, held between 30 and 300: under 30 items gives 30, 30 to 300
     * items gives the item count, over 300 gives 300. Example: with 120 items the next page asks
     * for up to 120 more, so each page about doubles the list until the cap.
     */
    private int calcLoadCount() {
        int limit = 300;
        if (adapter != null && adapter.getItemCount() >= 30) {
            if (adapter.getItemCount() <= 300) {
                limit = adapter.getItemCount();
            }
        } else {
            limit = 30;
        }
        return limit;
    }

    /**
     * Shows the partner's image when the room has one, otherwise the placeholder. Gender appears
     * only for a room with a gender other than Anyone and only where DeviceInfo.isKorean() holds;
     * any value other than Male gets the female label. Drawer clicks are routed so: infoButton
     * renames, profileButton leaves, blockButton reports, reportButton adds a friend,
     * addFriendButton deletes, deleteFriendButton blocks, unblockButton unblocks, leaveButton
     * loads sample text, chatInfoButton loads the sample video.
     */
    private void bindRoomInfo() {
        if (chatRoom != null && !TextUtils.isEmpty(chatRoom.image)) {
            Picasso.with(this).load(chatRoom.image).fit().into(contentBinding.friendImage);
            contentBinding.placeholderImage.setVisibility(View.GONE);
            contentBinding.friendImage.setVisibility(View.VISIBLE);
        } else {
            contentBinding.placeholderImage.setVisibility(View.VISIBLE);
            contentBinding.friendImage.setVisibility(View.GONE);
        }

        if (chatRoom != null && chatRoom.gender != null && chatRoom.gender != Gender.Anyone && DeviceInfo.isKorean()) {
            contentBinding.genderText.setVisibility(View.VISIBLE);
            contentBinding.genderText.setText(chatRoom.gender == Gender.Male ?
                    getString(R.string.male) : getString(R.string.female));
        } else {
            contentBinding.genderText.setVisibility(View.GONE);
        }

        ClickUtils.throttleClicks(contentBinding.infoButton).subscribe(this::onModifyNameClick,
                BaseChatActivity::ignoreModifyNameError);
        ClickUtils.throttleClicks(contentBinding.profileButton).subscribe(this::onLeaveClick,
                BaseChatActivity::ignoreLeaveError);
        ClickUtils.throttleClicks(contentBinding.blockButton).subscribe(this::onReportClick,
                BaseChatActivity::ignoreReportError);
        ClickUtils.throttleClicks(contentBinding.reportButton).subscribe(this::onAddFriendClick,
                BaseChatActivity::ignoreAddFriendError);
        ClickUtils.throttleClicks(contentBinding.addFriendButton).subscribe(this::onDeleteFriendClick,
                BaseChatActivity::ignoreDeleteFriendError);
        ClickUtils.throttleClicks(contentBinding.deleteFriendButton).subscribe(this::onBlockClick,
                BaseChatActivity::ignoreBlockError);
        ClickUtils.throttleClicks(contentBinding.unblockButton).subscribe(this::onUnblockClick,
                BaseChatActivity::ignoreUnblockError);
        ClickUtils.throttleClicks(contentBinding.leaveButton).subscribe(this::onTestTextClick,
                BaseChatActivity::ignoreTestTextError);
        ClickUtils.throttleClicks(contentBinding.chatInfoButton).subscribe(this::onTestVideoClick,
                BaseChatActivity::ignoreTestVideoError);
    }

    void onModifyNameClick(Void v) {
        openDrawer();
        modifyRoomName();
    }

    /**
     * Errors from these drawer click streams are dropped without logging, unlike those bound in
     * bindViewEvents.
     */
    static void ignoreModifyNameError(Throwable e) {
    }

    private void onLeaveClick(Void v) {
        openDrawer();
        showLeaveDialog();
    }

    static void ignoreLeaveError(Throwable e) {
    }

    private void onReportClick(Void v) {
        openDrawer();
        showReportDialog();
    }

    static void ignoreReportError(Throwable e) {
    }

    private void onAddFriendClick(Void v) {
        openDrawer();
        showAddFriendDialog();
    }

    static void ignoreAddFriendError(Throwable e) {
    }

    private void onDeleteFriendClick(Void v) {
        openDrawer();
        showDeleteDialog();
    }

    static void ignoreDeleteFriendError(Throwable e) {
    }

    private void onBlockClick(Void v) {
        openDrawer();
        showBlockDialog();
    }

    static void ignoreBlockError(Throwable e) {
    }

    /**
     * Passes the cached friend to updateFriend with false, where blockFriend passes true.
     */
    private void onUnblockClick(Void v) {
        openDrawer();
        if (chatRoom != null) {
            Friend friend = FriendCache.getInstance().getFriend(chatRoom.friendId);
            if (presenter != null) {
                presenter.updateFriend(friend, false);
            }
        }
    }

    static void ignoreUnblockError(Throwable e) {
    }

    private void onTestTextClick(Void v) {
        openDrawer();
        loadTextTestData();
    }

    static void ignoreTestTextError(Throwable e) {
    }

    private void onTestVideoClick(Void v) {
        openDrawer();
        loadVideoTestData();
    }

    static void ignoreTestVideoError(Throwable e) {
    }

    // Replaces the conversation with sample messages that include a video.
    private void loadVideoTestData() {
        adapter.setMessages(new ArrayList<>());
        ChatMessage message = new ChatMessage(ChatMessage.MessageType.YouVideo, null, null, false);
        message.thumbnail = "https://images.example/sample/video_thumbnail.jpg";
        ArrayList<ChatMessage> list = new ArrayList<>();
        list.add(new ChatMessage(ChatMessage.MessageType.MeText, getString(R.string.test_text_2_1), false));
        list.add(new ChatMessage(ChatMessage.MessageType.MeVoice, null, null, false));
        list.add(new ChatMessage(ChatMessage.MessageType.YouText, getString(R.string.test_text_2_2), false));
        list.add(message);
        adapter.prependMessages(list);
    }

    // Replaces the conversation with sample text and image messages.
    private void loadTextTestData() {
        adapter.setMessages(new ArrayList<>());
        ArrayList<ChatMessage> list = new ArrayList<>();
        list.add(new ChatMessage(ChatMessage.MessageType.MeText, getString(R.string.test_text_1_1), false));
        list.add(new ChatMessage(ChatMessage.MessageType.YouText, getString(R.string.test_text_1_2), false));
        list.add(new ChatMessage(ChatMessage.MessageType.YouText, getString(R.string.test_text_1_3), false));
        list.add(new ChatMessage(ChatMessage.MessageType.YouImage,
                "https://images.example/sample/chat_image.jpg", null, false));
        list.add(new ChatMessage(ChatMessage.MessageType.MeText,
                getString(R.string.test_text_1_4) + "\ud83d\ude0d", false));
        adapter.prependMessages(list);
    }

    private void openDrawer() {
        binding.drawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Chooses the drawer actions from the partner's FriendCache entry. Blocked friend: only
     * unblock, plus the blocked notice. Unblocked friend: addFriendButton and deleteFriendButton.
     * Not a friend: reportButton and deleteFriendButton. No room hides them all. Given the routing
     * in bindRoomInfo, reportButton adds a friend, addFriendButton deletes one and
     * deleteFriendButton blocks.
     */
    @Override public void updateButtons() {
        if (chatRoom == null) {
            contentBinding.reportButton.setVisibility(View.GONE);
            contentBinding.addFriendButton.setVisibility(View.GONE);
            contentBinding.unblockButton.setVisibility(View.GONE);
            contentBinding.deleteFriendButton.setVisibility(View.GONE);
            binding.blockedText.setVisibility(View.GONE);
            return;
        }

        Friend friend = FriendCache.getInstance().getFriend(chatRoom.friendId);
        if (friend != null && friend.isBlocked) {
            binding.blockedText.setText(R.string.chat_friend_block);
            binding.blockedText.setVisibility(View.VISIBLE);
            contentBinding.reportButton.setVisibility(View.GONE);
            contentBinding.addFriendButton.setVisibility(View.GONE);
            contentBinding.unblockButton.setVisibility(View.VISIBLE);
            contentBinding.deleteFriendButton.setVisibility(View.GONE);
        } else if (friend != null) {
            binding.blockedText.setVisibility(View.GONE);
            contentBinding.reportButton.setVisibility(View.GONE);
            contentBinding.addFriendButton.setVisibility(View.VISIBLE);
            contentBinding.unblockButton.setVisibility(View.GONE);
            contentBinding.deleteFriendButton.setVisibility(View.VISIBLE);
        } else {
            binding.blockedText.setVisibility(View.GONE);
            contentBinding.reportButton.setVisibility(View.VISIBLE);
            contentBinding.addFriendButton.setVisibility(View.GONE);
            contentBinding.unblockButton.setVisibility(View.GONE);
            contentBinding.deleteFriendButton.setVisibility(View.VISIBLE);
        }
    }

    private void bindRoomName() {
        if (chatRoom != null && binding != null) {
            binding.titleText.setText(chatRoom.name);
            contentBinding.nameText.setText(chatRoom.name);
        }
    }

    protected void initToolbar() {
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        binding.toolbar.setNavigationOnClickListener(this::onBackClick);
        binding.menuButton.setOnClickListener(this::onMenuClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Hides the keyboard before opening the drawer; openDrawer, used by the drawer buttons, leaves
     * the keyboard as it is.
     */
    void onMenuClick(View v) {
        KeyboardUtils.hideKeyboard(binding.messageInput);
        binding.drawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Each call adds an indicator row through the adapter and scrolls to the last item.
     */
    private void showTypingMessage() {
        adapter.addTypingMessage();
        binding.recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Back first closes the right-hand drawer when it is open; only the next back leaves the
     * screen.
     */
    @Override public void onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            binding.drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The no-network dialog is closed on every pause, the same event that ends the subscriptions
     * which open it.
     */
    @Override public void onPause() {
        dismissNetworkDialog();
        super.onPause();
    }

    /**
     * The presenter is stopped and detached before the room is saved. The session is then written
     * back: sentCount, the current time as lastReadTime and the id of the adapter's last item as
     * lastReadMessageId, while hasLastMessage is cleared in memory just before updateRoom stores
     * it. Dialogs are dismissed and MediaFileManager.clearAll runs before super.onDestroy.
     */
    @Override protected void onDestroy() {
        presenter.stop();
        presenter.detachView();

        if (chatRoom != null) {
            if (chatRoom.hasLastMessage) {
                chatRoom.hasLastMessage = false;
            }
            chatRoom.sendCount = sentCount;
            chatRoom.lastReadTime = System.currentTimeMillis();
            chatRoom.lastReadMessageId = adapter.getItemId(adapter.getItemCount() - 1);
            ChatRoomCache.getInstance().updateRoom(chatRoom);
        }
        dismissDialogs();
        MediaFileManager.getInstance().clearAll();
        super.onDestroy();
    }

    private void dismissDialogs() {
        if (networkDialog != null) {
            networkDialog.dismiss();
        }
        if (reportDialog != null) {
            reportDialog.dismiss();
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        if (reconnectDialog != null) {
            reconnectDialog.dismiss();
        }
    }

    /**
     * Vertical and not reversed, so position 0 is at the top and the last position at the bottom;
     * the scroll listener loads more at position 0 and scrollToLatest goes to the last position.
     */
    private void setupRecycler() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);

        adapter = new ChatAdapter(this, this);
        binding.recyclerView.setAdapter(adapter);

        binding.recyclerView.addOnLayoutChangeListener(this::onLayoutChanged);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load older messages when scrolled up to the top.
                if (dy < 0 && !loadingHistory && layoutManager.findFirstVisibleItemPosition() == 0
                        && adapter.isHeaderShown()) {
                    // Set before loadMessages so scroll callbacks during the query do not start
                    // another load; onHistoryLoaded clears it.
                    loadingHistory = true;
                    loadMessages(false);
                }
            }
        });
    }

    void onLayoutChanged(View v, int left, int top, int right, int bottom,
                                          int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The list shrank (e.g. the keyboard opened), keep the latest message visible.
        if (bottom < oldBottom) {
            // Posted rather than called directly so the scroll runs after the new layout is done.
            binding.recyclerView.post(this::scrollToLatest);
        }
    }

    void scrollToLatest() {
        binding.recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Returns true, after showing a dialog with the limit, when the cached friend count has
     * reached user.friendsListMaxCount. Example: with a maximum of 50, 50 friends block and 49
     * pass. With no stored user it returns false.
     */
    private boolean checkFriendLimit() {
        User user = AppPreferences.getInstance().getUser();
        if (user != null && FriendCache.getInstance().getFriends().size()
                >= user.friendsListMaxCount) {
            dismissConfirmDialog();
            confirmDialog = new AlertDialogs.Builder(this)
                    .setIcon(R.drawable.ic_error_outline_white)
                    .setMessage(R.string.exceed_max_friend_count_msg)
                    .setSubMessage(String.format(getString(R.string.max_friend_count),
                            user.friendsListMaxCount))
                    .setPositiveButton(R.string.confirm, null)
                    .show();
            return true;
        }
        return false;
    }

    /**
     * Ends input after a disconnect: hides the keyboard, clears the box, disables input and closes
     * the attach menu.
     */
    private void resetInput() {
        KeyboardUtils.hideKeyboard(binding.messageInput);
        binding.messageInput.setText("");
        setInputEnabled(false);
        collapseMenu();
    }

    /**
     * Builds a MeText message and makes its content and time the room's last message and update
     * time. Unlike saveTextMessage, it records whether the send failed and passes true as the last
     * saveMessage argument.
     */
    private void saveSentText(String text, boolean isSentFailed) {
        if (chatRoom != null) {
            ChatMessage message = new ChatMessage(ChatMessage.MessageType.MeText, text, false);
            message.isSentFailed = isSentFailed;
            chatRoom.lastMessage = message.content;
            chatRoom.updatedAt = message.createdAt;
            ChatMessageDao.getInstance().saveMessage(chatRoom.id, chatRoom.friendId, message, true);
            ChatRoomCache.getInstance().updateRoom(chatRoom);
        }
    }

    /**
     * Used for media sends: a fixed label string, not the media, becomes the room's preview and is
     * stored as a MeText message.
     */
    private void saveTextMessage(String text) {
        if (chatRoom != null) {
            ChatMessage message = new ChatMessage(ChatMessage.MessageType.MeText, text, false);
            chatRoom.lastMessage = message.content;
            chatRoom.updatedAt = message.createdAt;
            ChatMessageDao.getInstance().saveMessage(chatRoom.id, chatRoom.friendId, message, false);
            ChatRoomCache.getInstance().updateRoom(chatRoom);
        }
    }

    /**
     * Without a friendId the chat is addressed by friendToken alone, and nothing is sent if that
     * is empty too; with a friendId both are sent.
     */
    private void sendChatText(String text) {
        if (presenter != null) {
            if (TextUtils.isEmpty(friendId)) {
                if (!TextUtils.isEmpty(friendToken)) {
                    presenter.sendChat(new Chat(friendToken, text));
                }
            } else {
                presenter.sendChat(new Chat(friendToken, friendId, text));
            }
        }
    }

    /**
     * Pairs the first sent text, kept in firstMessage, with the current one; onMessageResult calls
     * this on the second successful text.
     */
    private void sendSaveMessage(String text) {
        if (presenter != null) {
            presenter.saveMessage(new SaveMessage(friendToken, firstMessage, text));
        }
    }

    /**
     * The picked image goes to the cropper rather than being sent; the cropped result returns
     * through onActivityResult under CropImage's request code and only then reaches sendImageUri.
     */
    private void pickImage(Sources mode) {
        RxImagePicker.with(this)
                .requestImage(mode)
                .subscribe(this::cropImage,
                        BaseChatActivity::logPickImageError);
    }

    static void logPickImageError(Throwable e) {
        Crashlytics.logException(new FindBackPressureException(e));
    }

    private void cropImage(Uri uri) {
        CropImage.activity(uri)
                .setActivityTitle(getString(R.string.crop_image))
                .start(this);
    }

    /**
     * The list row is added first so its position can travel with the upload: uploadImage passes
     * it to the presenter, and on failure onMessageResult marks that position through
     * adapter.updateSentFailed. The image is copied to a new file, passed through
     * compressImageToJpg and then uploaded as the image part.
     */
    private void sendImageUri(Uri uri) {
        if (adapter != null && uri != null) {
            int position = adapter.addUriMessage(ChatMessage.MessageType.MeImage, uri);
            RxImageConverters.uriToFile(this, uri, createImageFile())
                    .map(BaseChatActivity::prepareFile)
                    .subscribe(file -> uploadImage(position, file), BaseChatActivity::logUploadError);
        }
    }

    private static File prepareFile(File file) {
        return MediaFileManager.getInstance().compressImageToJpg(file);
    }

    private void uploadImage(int position, File file) {
        if (presenter != null) {
            presenter.sendImage(position,
                    friendId,
                    friendToken,
                    ApiClient.createPart("image", file));
        }
    }

    static void logUploadError(Throwable e) {
        Crashlytics.logException(new FindBackPressureException(e));
    }

    /**
     * Names the copy after the current time in milliseconds inside the app's external pictures
     * directory; prepareFile then passes this file to compressImageToJpg.
     */
    private File createImageFile() {
        return new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".png");
    }

    /**
     * Checks in order: no room, no partner id, partner already in the stored report list that
     * reportUser adds to. Only then is the subclass dialog built, and not while one is already
     * showing. The attach menu is collapsed in every case.
     */
    private void showReportDialog() {
        collapseMenu();
        if (chatRoom == null) {
            MessageUtils.showToastFromResource(R.string.error_message);
        } else if (TextUtils.isEmpty(friendId)) {
            MessageUtils.showToastFromResource(R.string.you_are_not_chatting_now);
        } else if (AppPreferences.getInstance().getReportList().contains(chatRoom.friendId)) {
            MessageUtils.showToastFromResource(R.string.report_already_token);
        } else if (reportDialog == null || !reportDialog.isShowing()) {
            reportDialog = buildReportDialog();
        }
    }

    /**
     * Skips while finishing or when the dialog is already up. The single emission is bound to the
     * pause event, the same event on which onPause dismisses the dialog.
     */
    private void showNetworkError() {
        if (!isFinishing() && (networkDialog == null || !networkDialog.isShowing())) {
            Observable.just("1")
                    .compose(bindUntilEvent(ActivityEvent.PAUSE))
                    .subscribe(this::showNoNetworkDialog,
                            BaseChatActivity::logNetworkError);
        }
    }

    private void showNoNetworkDialog(String ignored) {
        networkDialog = new AlertDialogs.Builder(this)
                .setTitle(R.string.error_no_network_title)
                .setMessage(R.string.error_no_network_guide)
                .setIcon(R.drawable.ic_no_network_white)
                .setPositiveButton(R.string.close, null)
                .show();
    }

    static void logNetworkError(Throwable e) {
        Crashlytics.logException(new FindBackPressureException(e));
    }

    private void showBlockDialog() {
        dismissConfirmDialog();
        if (chatRoom == null) {
            MessageUtils.showToastFromResource(R.string.error_message);
        } else {
            confirmDialog = new AlertDialogs.Builder(this)
                    .setIcon(R.drawable.ic_block_white)
                    .setTitle(R.string.block)
                    .setMessage(R.string.block_msg)
                    .setPositiveButton(R.string.confirm, this::blockFriend)
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    /**
     * A partner missing from FriendCache is wrapped in a new Friend made from the room's id,
     * token, name and color and marked blocked, so the presenter receives a non-null friend in
     * both cases. A cached friend is passed as it is, with true as the second argument.
     */
    void blockFriend(DialogInterface dialog, int which) {
        Friend friend = FriendCache.getInstance().getFriend(chatRoom.friendId);
        if (friend == null) {
            friend = new Friend(chatRoom.friendId, chatRoom.friendToken, chatRoom.name, false, chatRoom.color);
            friend.isBlocked = true;
        }
        if (presenter != null) {
            presenter.updateFriend(friend, true);
        }
    }

    private void showDeleteDialog() {
        dismissConfirmDialog();
        if (chatRoom == null) {
            MessageUtils.showToastFromResource(R.string.error_message);
        } else {
            confirmDialog = new AlertDialogs.Builder(this)
                    .setIcon(R.drawable.ic_close_white)
                    .setTitle(R.string.delete)
                    .setMessage(R.string.delete_friend_msg)
                    .setPositiveButton(R.string.confirm,
                            this::deleteFriend)
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    /**
     * FriendCache deletes the friend on the server and then from the local cache. No presenter
     * call is made.
     */
    void deleteFriend(DialogInterface dialog, int which) {
        FriendCache.getInstance().deleteFriend(chatRoom.friendId);
    }

    /**
     * Order: no room gives an error toast; a full friend list shows checkFriendLimit's dialog; an
     * ended chat gives a toast; only a live chat opens the confirmation.
     */
    private void showAddFriendDialog() {
        if (chatRoom == null) {
            MessageUtils.showToastFromResource(R.string.error_message);
        } else if (!checkFriendLimit()) {
            if (!chatting) {
                MessageUtils.showToastFromResource(R.string.add_friend_chat_done);
            } else {
                dismissConfirmDialog();
                confirmDialog = new AlertDialogs.Builder(this)
                        .setIcon(R.drawable.ic_add_person_white)
                        .setTitle(R.string.add_friend)
                        .setMessage(R.string.add_friend_msg)
                        .setPositiveButton(R.string.yes,
                                this::addFriend)
                        .setNegativeButton(R.string.no, null)
                        .show();
            }
        }
    }

    /**
     * A partner already in FriendCache gets a toast and no request.
     */
    void addFriend(DialogInterface dialog, int which) {
        if (FriendCache.getInstance().getFriend(chatRoom.friendId) != null) {
            MessageUtils.showToastFromResource(R.string.already_added_friend);
        } else if (presenter != null) {
            presenter.requestFriend(chatRoom.friendId);
        }
    }

    private void showLeaveDialog() {
        dismissConfirmDialog();
        if (chatRoom == null) {
            MessageUtils.showToastFromResource(R.string.error_message);
        } else {
            confirmDialog = new AlertDialogs.Builder(this)
                    .setTitle(R.string.leave_chat)
                    .setMessage(R.string.leave_chat_room_msg)
                    .setPositiveButton(R.string.confirm,
                            this::leaveChat)
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    /**
     * Both paths delete the room from ChatRoomCache and close the screen. During a live chat with
     * a partner who is not a friend, the presenter is also asked to disconnect, with friendId
     * parsed as a long, the device id and the version code parsed as an int; friends get no
     * disconnect call.
     */
    private void leaveChat(DialogInterface dialog, int which) {
        if (!chatting) {
            ChatRoomCache.getInstance().deleteRoom(chatRoom);
            finish();
        } else {
            if (FriendCache.getInstance().getFriend(chatRoom.friendId) == null) {
                if (presenter != null && !TextUtils.isEmpty(friendId)) {
                    presenter.disconnect(new Disconnect(Long.valueOf(friendId),
                            deviceId, Integer.valueOf(StoreUtils.getVersionCode())));
                }
            }

            ChatRoomCache.getInstance().deleteRoom(chatRoom);
            finish();
        }
    }

    private void dismissConfirmDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    public void dismissNetworkDialog() {
        if (networkDialog != null && networkDialog.isShowing()) {
            networkDialog.dismiss();
        }
    }

    /**
     * The partner joins the stored report list before the request is made, and even when friendId
     * is empty and nothing is sent; showReportDialog refuses a second report from then on.
     */
    protected void reportUser(String language, int reportType, String reason) {
        if (chatRoom != null && presenter != null) {
            AppPreferences.getInstance().addReport(chatRoom.friendId);
            if (!TextUtils.isEmpty(friendId)) {
                presenter.reportPartner(this, new Report(friendToken,
                        Long.valueOf(friendId), language, reportType, reason));
            }
        }
    }

    private void collapseMenu() {
        hideOverlay();
        binding.fabMenu.collapse();
    }

    /**
     * Disabling also clears the box, which emits a change of length 0 to onInputTextChanged.
     */
    private void setInputEnabled(boolean enabled) {
        binding.fabMenu.setEnabled(enabled);
        binding.sendButton.setEnabled(enabled);
        binding.messageInput.setEnabled(enabled);
        if (!enabled) {
            binding.messageInput.setText("");
        }
    }

    /**
     * A failed text with a stored id is deleted from storage first, then sent again; a successful
     * resend is stored anew by onMessageResult. An image repeats the copy and upload from its URI,
     * adding a new row; voice re-enters onResult with its file path; video re-runs sendVideo.
     * Other types are ignored.
     */
    @Override public void resendMessage(ChatMessage message) {
        switch (message.messageType) {
            case MeText:
                if (message.id != 0) {
                    ChatMessageDao.getInstance().deleteMessageAsync(message.id);
                }
                sendChatText(message.content);
                break;
            case MeImage:
                sendImageUri(message.imageUri);
                break;
            case MeVoice:
                onResult(message.contentUrl);
                break;
            case MeVideo:
                sendVideo(message.contentUrl);
                break;
        }
    }

    /**
     * Receives a finished recording path. Voice goes out only with a token, partner id and live
     * chat; the row is added first and its position is sent along so a failure can be marked on
     * that row.
     */
    @Override public void onResult(String recordPath) {
        if (myToken != null && !TextUtils.isEmpty(friendId) && chatting) {
            File file  = new File(recordPath);
            int position = adapter.addTextMessage(ChatMessage.MessageType.MeVoice, recordPath);
            if (presenter != null) {
                presenter.sendVoice(position,
                        friendId,
                        friendToken,
                        ApiClient.createPart("audio", file));
            }
        }
    }

    /**
     * Files over 20 MiB (20 × 1024 × 1024 = 20,971,520 bytes) are refused with a toast, so a
     * 25,000,000-byte video never reaches the presenter. The thumbnail frame is compressed and,
     * when compression returns null, the uncompressed frame is uploaded. The list row shows the
     * original frame path while the upload carries the compressed file.
     */
    private void sendVideo(String videoPath) {
        if (myToken != null && !TextUtils.isEmpty(friendId) && chatting) {
            File file  = new File(videoPath);
            File origin = new File(MediaFileManager.getInstance().getVideoThumbnail(videoPath));

            if (file.length() > 20*1024*1024) {
                MessageUtils.showToastFromResource(R.string.warn_limit_send_file);
            } else {
                File thumbnail = MediaFileManager.getInstance().compressImageToJpg(origin);
                if (thumbnail == null) {
                    thumbnail = origin;
                }
                int position = adapter.addThumbnailMessage(ChatMessage.MessageType.MeVideo,
                        videoPath, origin.getAbsolutePath());
                if (presenter != null) {
                    presenter.sendVideo(position,
                            friendId,
                            friendToken,
                            ApiClient.createPart("video", file),
                            ApiClient.createPart("thumbnail", thumbnail));
                }
            }
        }
    }

    private void hideOverlay() {
        binding.overlay.setVisibility(View.GONE);
    }

    private void showOverlay() {
        binding.overlay.setVisibility(View.VISIBLE);
    }

    /**
     * showReportDialog keeps the returned dialog and checks isShowing on it before building
     * another.
     */
    protected abstract Dialog buildReportDialog();

    /**
     * Called only after checkCanSend and the permission check both pass; onResult takes a finished
     * recording's path.
     */
    protected abstract void startVoiceRecording();

    protected abstract void modifyRoomName();

    /**
     * Called from showReconnectDialog when the stored points cannot cover a reconnect.
     */
    public abstract void showNeedMorePointsDialog();

    /**
     * Returns the language code of the current configuration locale, or null when no locale is
     * set.
     */
    protected String currentLanguage() {
        Locale locale = getResources().getConfiguration().locale;
        return locale != null ? locale.getLanguage() : null;
    }

    /**
     * Only the partner's non-empty text can be copied; the app name is used as the clip label.
     */
    @Override public void copyMessage(ChatMessage message) {
        if (!TextUtils.isEmpty(message.content)
                && message.messageType == ChatMessage.MessageType.YouText) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), message.content));
            MessageUtils.showToastFromResource(R.string.chat_long_click_copy);
        }
    }

    /**
     * On success the room leaves its initial state through updateRoomState, then text is stored as
     * itself and media as a fixed label. Text also advances sentCount: the first success calls
     * countFirstMessage and keeps the text in firstMessage, the second calls sendSaveMessage with
     * both texts, later ones do nothing extra. On failure a text is stored with its failed flag
     * plus a toast, and media rows are marked failed at the position the send carried.
     */
    @Override public void onMessageResult(SimpleMessage message, boolean success) {
        if (success) {
            updateRoomState();
            switch (message.chatMessageType) {
                case Text:
                    saveSentText(message.text, false);
                    sentCount++;
                    if (sentCount == 1) {
                        presenter.countFirstMessage(message.text);
                        firstMessage = message.text;
                    } else if (sentCount == 2) {
                        sendSaveMessage(message.text);
                    }
                    break;
                case Image:
                    saveTextMessage(getString(R.string.chat_image_sent));
                    break;
                case Audio:
                    saveTextMessage(getString(R.string.chat_voice_sent));
                    break;
                case Video:
                    saveTextMessage(getString(R.string.chat_video_sent));
                    break;
            }
        } else {
            switch (message.chatMessageType) {
                case Text:
                    saveSentText(message.text, true);
                    MessageUtils.showToastFromResource(R.string.retry_send_message);
                    break;
                case Image:
                    adapter.updateSentFailed(message.position, true);
                    MessageUtils.showToast(getString(R.string.fail_send_image));
                    break;
                case Audio:
                    adapter.updateSentFailed(message.position, true);
                    MessageUtils.showToast(getString(R.string.fail_send_voice));
                    break;
                case Video:
                    adapter.updateSentFailed(message.position, true);
                    MessageUtils.showToast(getString(R.string.fail_send_video));
                    break;
            }
        }
    }

    /**
     * Marks the chat live and puts the room in meReconnect, which checkCanSend and
     * onInputTextChanged then refuse and updateRoomState leaves as it is. When the adapter reports
     * an end message id other than 0, that message is deleted from storage and the list. The
     * reconnect message is then handled as a successful send, so a text counts toward sentCount.
     */
    @Override public void onReconnected(SimpleMessage message) {
        chatting = true;
        chatRoom.isChatting = true;
        chatRoom.chatRoomState = ChatRoom.ChatRoomState.meReconnect;
        setInputEnabled(true);

        Long messageId = adapter.getEndMessageId();
        if (messageId != 0) {
            ChatMessageDao.getInstance().deleteMessageAsync(messageId);
            adapter.removeEndMessage();
        }

        onMessageResult(message, true);
    }

    /**
     * After a successful send the room moves to Chat, unless it is already Chat or in meOpenChat,
     * meFindFriend or meReconnect; the change is stored at once.
     */
    private void updateRoomState() {
        if (chatRoom != null && chatRoom.chatRoomState != ChatRoom.ChatRoomState.Chat
                && chatRoom.chatRoomState != ChatRoom.ChatRoomState.meOpenChat
                && chatRoom.chatRoomState != ChatRoom.ChatRoomState.meFindFriend
                && chatRoom.chatRoomState != ChatRoom.ChatRoomState.meReconnect) {
            chatRoom.chatRoomState = ChatRoom.ChatRoomState.Chat;
            ChatRoomCache.getInstance().updateRoom(chatRoom);
        }
    }

    @Override public void onFriendRequestResult(boolean success) {
        MessageUtils.showToastFromResource(success ?
                R.string.request_friend_success : R.string.request_friend_fail);
    }

    /**
     * On success an end row is appended and shown, chatting turns off and the input is reset;
     * chatRoom.isChatting is left as it was.
     */
    @Override public void onDisconnectResult(boolean success) {
        if (success) {
            if (adapter != null) {
                adapter.addEndMessage();
                binding.recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
            chatting = false;
            resetInput();
        } else {
            MessageUtils.showToastFromResource(R.string.error_message);
        }
    }

    @Override public void showReconnectDialog() {
        if (reconnectDialog == null || !reconnectDialog.isShowing()) {
            User user = AppPreferences.getInstance().getUser();
            if (user != null) {
                // Inside this method the local binding is the dialog's, not the activity's field.
                // The reconnect cost is subtracted from the stored points and only a negative
                // result is refused. With 30 points and a cost of 50 the result is -20 and
                // showNeedMorePointsDialog runs; an exact balance of 50 leaves 0 and the reconnect
                // dialog opens.
                int result = user.point - PointProperties.getInstance().getPoint(
                        PointProperty.Status.ChatReconnect);
                if (result < 0) {
                    showNeedMorePointsDialog();
                } else {
                    // The dialog view is inflated on its own and its binding is captured by the
                    // send button's lambda, so sendReconnectMessage reads this dialog's text
                    // field.
                    View view = LayoutInflater.from(this).inflate(R.layout.chat_reconnect_dialog, null);
                    ChatReconnectDialogBinding binding = DataBindingUtil.bind(view);
                    binding.pointText.setText(String.format(getString(
                            R.string.send_message_point_inform),
                            PointProperties.getInstance().getPoint(PointProperty.Status.ChatReconnect)));

                    reconnectDialog = new AlertDialogs.Builder(this)
                            .setCustomView(view)
                            .setPositiveButton(R.string.send,
                                    (dialog, which) -> sendReconnectMessage(binding, dialog, which))
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                }
            }
        }
    }

    /**
     * The text is trimmed, so whitespace-only input counts as empty and shows a toast instead of
     * reconnecting.
     */
    private void sendReconnectMessage(ChatReconnectDialogBinding binding, DialogInterface dialog, int whichButton) {
        String message = binding.messageEdit.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            MessageUtils.showToastFromResource(R.string.type_message);
        } else if (presenter != null) {
            presenter.reconnectPartner(friendId, message);
        }
    }

    /**
     * Two results are handled: the cropper's and request code 1001 from onVideoClick. A cancelled
     * crop does nothing and a crop error shows a toast. For video the captured file is taken from
     * MediaFileManager, not from data, because onVideoClick gave the camera app the output file
     * through EXTRA_OUTPUT.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    sendImageUri(result.getUri());
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    MessageUtils.showToastFromResource(R.string.error_crop_image);
                }
                break;
            case 1001:
                if (resultCode == RESULT_OK) {
                    File file = MediaFileManager.getInstance().getFirstVideo();
                    if (file != null) {
                        sendVideo(file.getPath());
                    }
                }
                break;
        }
    }

    public interface Callback {
        void onCallback();
    }

    /**
     * Told once the step it waits for, such as a passed code check, has finished.
     */
    public interface ActionListener {
        void onLoaded();
    }
}
