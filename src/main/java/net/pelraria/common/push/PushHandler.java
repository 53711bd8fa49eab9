/*
 * Turns incoming push payloads into chat state. subscribe listens on the EventBus for RawPushData,
 * keeps the valid items and moves them to a computation thread; handlePush then dispatches on the
 * pushType string. The handlers find or obtain a chat room through ChatRoomCache and FriendCache,
 * set its preview, time, state and gender, write it back with updateRoom, and store the incoming
 * message through ChatMessageDao. Some push kinds only post a follow-up event such as typing,
 * friend changes or a connect result. Because the bus keeps no past events, pushes posted before
 * subscribe runs are lost.
 */
package net.pelraria.common.push;

import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;

import java.util.Date;
import java.util.Map;

import net.pelraria.common.R;
import net.pelraria.common.BaseApplication;
import net.pelraria.common.api.ApiClient;
import net.pelraria.common.api.ApiSubscriber;
import net.pelraria.common.base.AppPreferences;
import net.pelraria.common.cache.ChatRoomCache;
import net.pelraria.common.cache.FriendCache;
import net.pelraria.common.chat.ChatMessageDao;
import net.pelraria.common.event.ChatRoomEvent;
import net.pelraria.common.event.ConnectRejectedEvent;
import net.pelraria.common.event.DisconnectEvent;
import net.pelraria.common.event.EventBus;
import net.pelraria.common.event.FriendRequestEvent;
import net.pelraria.common.event.RoomSelectedEvent;
import net.pelraria.common.event.TypingEvent;
import net.pelraria.common.event.FriendAcceptedEvent;
import net.pelraria.common.exception.FindBackPressureException;
import net.pelraria.common.model.ChatMessage;
import net.pelraria.common.model.ChatRoom;
import net.pelraria.common.model.Friend;
import net.pelraria.common.model.Gender;
import net.pelraria.common.model.PointProperties;
import net.pelraria.common.model.PointProperty;
import net.pelraria.common.model.RawPushData;
import net.pelraria.common.model.ReportMacro;

import retrofit2.adapter.rxjava.HttpException;

/**
 * All members are static. Shared state lives in the ChatRoomCache, FriendCache, ChatMessageDao and
 * AppPreferences singletons.
 */
public class PushHandler {

    /**
     * Only RawPushData items that pass RawPushFilter reach handlePush, and any stream error goes
     * to PushErrorLogAction.
     */
    public static void subscribe() {
        // observeOn moves the handling off the posting thread onto the computation pool. Each call
        // adds another subscription, so calling this twice would handle every push twice.
        EventBus.observe(RawPushData.class)
                .filter(RawPushFilter.getInstance())
                .observeOn(rx.schedulers.Schedulers.computation())
                .subscribe(HandlePushAction.getInstance(), PushErrorLogAction.getInstance());
    }

    /**
     * A push is treated as valid only when it is non-null and its data map has a pushType.
     */
    static Boolean isValid(RawPushData pushData) {
        // Only pushType is required here; userId and the other keys can still be missing and reach
        // the handlers as null.
        return pushData != null && pushData.data != null && pushData.data.get("pushType") != null;
    }

    static void reportError(Throwable throwable) {
        // The throwable is wrapped in FindBackPressureException and then recorded as a non-fatal
        // in Crashlytics.
        Crashlytics.logException(new FindBackPressureException(throwable));
    }

    /**
     * pushType is non-null for pushes that passed the filter; a switch on a null String would
     * throw. A pushType that matches no case falls out of the switch, and the push is ignored.
     */
    static void handlePush(RawPushData push) {
        Map<String, String> data = push.data;
        String pushType = data.get("pushType");
        String userId = data.get("userId");

        switch (pushType) {
            case   "connect"         :
                // opVersionCode is 0 when the push omits it; for example, "42" becomes 42. A
                // non-numeric value makes parseInt throw NumberFormatException out of this method.
                int opVersionCode = 0;
                if (data.get("opVersionCode") != null) opVersionCode = Integer.parseInt(data.get("opVersionCode"));
                handleConnect(data, opVersionCode);
                break;
            case   "chat"            : {
                try {
                    String message = data.get("message");
                    handleChat(userId, new ChatMessage(ChatMessage.MessageType.YouText, message, false), data);
                } catch (Exception e) {
                    // a chat push that fails to process is dropped
                }
                break;
            }
            // Image, audio and video pushes take the same handleChat path as text. They differ
            // only in message type and in which key supplies the content URL.
            case   "image"           : {
                String imageUrl = data.get("imageUrl");
                handleChat(userId, new ChatMessage(ChatMessage.MessageType.YouImage, imageUrl, null, false), data);
                break;
            }
            case   "disconnect"      : {
                // Both meToken and userId come from the push; handleDisconnect decides whether
                // anything happens.
                handleDisconnect(new DisconnectEvent(data.get("meToken"), userId));
                break;
            }
            case   "typing"          : {
                // A typing push carries no data and touches no room; observers get only the
                // signal.
                EventBus.post(new TypingEvent());
                break;
            }
            case   "audio"           : {
                String audioUrl = data.get("audioUrl");
                handleChat(userId, new ChatMessage(ChatMessage.MessageType.YouVoice, audioUrl, null, false), data);
                break;
            }
            case   "video"           : {
                String videoUrl = data.get("videoUrl");
                ChatMessage message = new ChatMessage(ChatMessage.MessageType.YouVideo, videoUrl, null, false);
                // Only video messages also keep a thumbnail URL.
                message.thumbnail = data.get("thumbnailUrl");
                handleChat(userId, message, data);
                break;
            }
            case   "friend"          : {
                handleFriendRequest(data);
                break;
            }
            case   "friendAccept"    : {
                handleFriendAccept(data);
                break;
            }
            // Open-chat and nickname-search pushes build the friend from the push's own fields
            // instead of looking it up in the caches.
            case   "createOpenChatMessage"   : {
                handleOpenChat(userId, data);
                break;
            }
            case   "nicknameSearchMessage"   : {
                handleNicknameSearch(userId, data);
                break;
            }
            case   "chatReconnect":
                handleReconnect(userId, data);
                break;
        }
    }

    /**
     * The room is resolved in up to three steps: an existing room for userId, else a room for the
     * cached friend, else a room for a Friend built from the push's nickName and profileUrl. The
     * room is then marked as an active reconnect chat and the message is saved. Of the handlers
     * here, only this one posts a ChatRoomEvent.
     */
    private static void handleReconnect(String userId, Map<String, String> data) {
        ChatRoom room = ChatRoomCache.getInstance().getRoomByFriendId(userId);
        String message = data.get("message");
        ChatMessage preview = new ChatMessage(ChatMessage.MessageType.YouText, message, false);
        if (room == null) {
            Friend friend = FriendCache.getInstance().getFriend(userId);
            if (friend != null) {
                room = ChatRoomCache.getInstance().getRoomForFriend(friend);
            } else {
                // No token is taken from the push for this friend; the color comes from
                // ChatRoomCache.getProfileColor, as in the other push-built friends.
                friend = new Friend(userId, null, data.get("nickName"), true, ChatRoomCache.getProfileColor());
                friend.profileUrl = data.get("profileUrl");
                room = ChatRoomCache.getInstance().getRoomForFriend(friend);
            }
        }
        room.updatedAt = new Date();
        room.lastMessage = messagePreview(preview);
        room.hasLastMessage = true;
        room.chatRoomState = ChatRoom.ChatRoomState.youReconnect;
        room.chatRoomType = ChatRoom.ChatRoomType.chat;
        // Gender is read again from every push, so a missing or unknown value resets it to Anyone.
        room.gender = parseGender(data.get("gender"));
        room.isChatting = true;
        ChatRoomCache.getInstance().updateRoom(room);
        // Every handler that stores a message passes true as the last argument.
        ChatMessageDao.getInstance().saveMessage(room.id, room.friendId, preview, true);
        EventBus.post(new ChatRoomEvent(room));
    }

    /**
     * Never checks for an existing room or a cached friend. It always builds a Friend from the
     * push, asks getRoomForFriend for its room, and marks that room as an active findFriend chat.
     * No event is posted here.
     */
    private static void handleNicknameSearch(String userId, Map<String, String> data) {
        String message = data.get("message");
        ChatMessage preview = new ChatMessage(ChatMessage.MessageType.YouText, message, false);

        Friend friend = new Friend(userId, null, data.get("nickName"), true, ChatRoomCache.getProfileColor());
        friend.profileUrl = data.get("profileUrl");

        ChatRoom room = ChatRoomCache.getInstance().getRoomForFriend(friend);
        room.updatedAt = new Date();
        room.lastMessage = messagePreview(preview);
        room.hasLastMessage = true;
        room.chatRoomState = ChatRoom.ChatRoomState.youFindFriend;
        room.chatRoomType = ChatRoom.ChatRoomType.findFriend;
        room.isChatting = true;
        room.gender = parseGender(data.get("gender"));
        ChatRoomCache.getInstance().updateRoom(room);
        ChatMessageDao.getInstance().saveMessage(room.id, room.friendId, preview, true);
    }

    /**
     * Same steps as handleNicknameSearch; only the state youOpenChat and the type openChat differ.
     */
    private static void handleOpenChat(String userId, Map<String, String> data) {
        String message = data.get("message");
        ChatMessage preview = new ChatMessage(ChatMessage.MessageType.YouText, message, false);

        Friend friend = new Friend(userId, null, data.get("nickName"), true, ChatRoomCache.getProfileColor());
        friend.profileUrl = data.get("profileUrl");

        ChatRoom room = ChatRoomCache.getInstance().getRoomForFriend(friend);
        room.updatedAt = new Date();
        room.lastMessage = messagePreview(preview);
        room.hasLastMessage = true;
        room.chatRoomState = ChatRoom.ChatRoomState.youOpenChat;
        room.chatRoomType = ChatRoom.ChatRoomType.openChat;
        room.isChatting = true;
        room.gender = parseGender(data.get("gender"));
        ChatRoomCache.getInstance().updateRoom(room);
        ChatMessageDao.getInstance().saveMessage(room.id, room.friendId, preview, true);
    }

    /**
     * Acts only when a room with this user exists. The friend entry is built from the room's
     * stored id, token, name and color, not from the push, and is added to FriendCache before
     * FriendAcceptedEvent is posted. A push for a user with no room is ignored.
     */
    private static void handleFriendAccept(Map<String, String> data) {
        String userId = data.get("userId");
        ChatRoom room = ChatRoomCache.getInstance().getRoomByFriendId(userId);
        if (room != null) {
            Friend friend = new Friend(room.friendId, room.friendToken, room.name, true, room.color);
            FriendCache.getInstance().addFriend(friend);
            EventBus.post(new FriendAcceptedEvent(userId));
        }
    }

    /**
     * Flags only a room whose chat is still active; a request for an ended chat or an unknown user
     * is dropped without an event.
     */
    private static void handleFriendRequest(Map<String, String> data) {
        String userId = data.get("userId");
        ChatRoom room = ChatRoomCache.getInstance().getRoomByFriendId(userId);
        if (room != null && room.isChatting) {
            room.gotFriendRequest = true;
            ChatRoomCache.getInstance().updateRoom(room);
            EventBus.post(new FriendRequestEvent(userId));
        }
    }

    /**
     * Acts only when the sender is not a friend or is a blocked friend; a disconnect from an
     * unblocked friend is ignored entirely. Otherwise any existing room is closed, its preview
     * becomes the chat-end text and an End message is saved. The DisconnectEvent is reposted even
     * when no room exists.
     */
    private static void handleDisconnect(DisconnectEvent disconnectEvent) {
        Friend friend = FriendCache.getInstance().getFriend(disconnectEvent.userId);
        if (friend == null || friend.isBlocked) {
            ChatRoom room = ChatRoomCache.getInstance().getRoomByFriendId(disconnectEvent.userId);
            if (room != null) {
                room.isChatting = false;
                room.updatedAt = new Date();
                room.lastMessage = BaseApplication.getInstance().getString(R.string.chat_end);
                ChatRoomCache.getInstance().updateRoom(room);
                ChatMessage message = new ChatMessage(ChatMessage.MessageType.End, BaseApplication.getInstance().getString(R.string.chat_end), null, null, new Date(), false);
                ChatMessageDao.getInstance().saveMessage(room.id, room.friendId, message, true);
            }
            EventBus.post(disconnectEvent);
        }
    }

    /**
     * Accepts a new chat only when the user is neither a cached friend nor in an active room. In
     * that case it raises the stored chat count, adds a fresh ChatRoom and posts
     * RoomSelectedEvent; otherwise it posts ConnectRejectedEvent. A push with an empty userId does
     * nothing, not even a rejection.
     */
    private static void handleConnect(Map<String, String> data, int opVersionCode) {
        String meToken = data.get("meToken");
        String userId = data.get("userId");
        String nickName = data.get("nickName");
        boolean genderSelected = false;
        // genderSelected is true only for the text "true" in any letter case, such as "TRUE"; a
        // missing, empty or other value gives false.
        if (!TextUtils.isEmpty(data.get("genderSelected")) && data.get("genderSelected").equalsIgnoreCase("true")) {
            genderSelected = true;
        }

        if (!TextUtils.isEmpty(userId)) {
            // A missing nickname falls back to the first eight characters of meToken; for example,
            // abcdefgh123 gives abcdefgh.
            if (TextUtils.isEmpty(nickName)) nickName = meToken.substring(0, 8);
            ChatRoom room = ChatRoomCache.getInstance().getRoomByFriendId(userId);
            if (FriendCache.getInstance().getFriend(userId) == null && (room == null || !room.isChatting)) {
                // The chat count rises by one for each accepted connect, before the room is built.
                AppPreferences.getInstance().setChatCount(AppPreferences.getInstance().getChatCount() + 1L);

                room = new ChatRoom(userId, meToken, nickName, ChatRoomCache.getProfileColor());
                room.gender = parseGender(data.get("gender"));
                ChatRoomCache.getInstance().addRoom(room);

                // With gender selection, the GenderSelect point amount is stored through
                // setNeedConsumePoint; nothing here deducts it.
                if (genderSelected) {
                    AppPreferences.getInstance().setNeedConsumePoint(PointProperties.getInstance().getPoint(PointProperty.Status.GenderSelect));
                }

                // opVersionCode and genderSelected travel with the event to its observers.
                EventBus.post(new RoomSelectedEvent(meToken, opVersionCode, room, genderSelected));
            } else {
                EventBus.post(new ConnectRejectedEvent());
            }
        }
    }

    /**
     * Finds the room by userId, falling back to a room for a cached friend. When neither exists,
     * the message is passed to reportMessage and not stored. Otherwise the preview, time, Chat
     * state and gender are refreshed, the room is written back and the message is saved;
     * isChatting is left as it was.
     */
    private static void handleChat(String userId, ChatMessage message, Map<String, String> data) {
        ChatRoom room = ChatRoomCache.getInstance().getRoomByFriendId(userId);
        if (room == null) {
            Friend friend = FriendCache.getInstance().getFriend(userId);
            if (friend == null) {
                reportMessage(userId, message);
                return;
            } else {
                room = ChatRoomCache.getInstance().getRoomForFriend(friend);
            }
        }

        room.updatedAt = new Date();
        room.lastMessage = messagePreview(message);
        room.hasLastMessage = true;
        room.chatRoomState = ChatRoom.ChatRoomState.Chat;
        room.gender = parseGender(data.get("gender"));
        ChatRoomCache.getInstance().updateRoom(room);
        ChatMessageDao.getInstance().saveMessage(room.id, room.friendId, message, true);
    }

    // A message from a user with neither a room nor a friend entry is reported instead of stored.
    private static void reportMessage(String userId, ChatMessage message) {
        // The report is fire-and-forget: the success and failure callbacks are empty and both
        // error hooks return false. For media the reported content is the URL, and the boolean is
        // true only for images.
        ApiClient.getInstance()
                 .reportMacro(new ReportMacro(message.content, message.messageType == ChatMessage.MessageType.YouImage, userId))
                 .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                 .subscribe(new ApiSubscriber<Void>() {
                     @Override
                     public void onSuccess(Void object) {
                     }

                     @Override
                     public boolean onClientError(HttpException exception) {
                         return false;
                     }

                     @Override
                     public boolean onServerError(HttpException exception) {
                         return false;
                     }

                     @Override
                     public void onFailure(Throwable e) {
                     }
                 });
    }

    /**
     * Text shows its own content; image, voice and video show their localized label in
     * parentheses, so a label Photo becomes "(Photo)". Any other type, or a null message, gives
     * null.
     */
    private static String messagePreview(ChatMessage message) {
        String preview = null;

        if (message != null) {
            switch (message.messageType) {
                case YouText:
                    preview = message.content;
                    break;
                case YouImage:
                    preview = "(" + BaseApplication.getInstance().getString(R.string.photo) + ")";
                    break;
                case YouVoice:
                    preview = "(" + BaseApplication.getInstance().getString(R.string.voice) + ")";
                    break;
                case YouVideo:
                    preview = "(" + BaseApplication.getInstance().getString(R.string.video) + ")";
                    break;
            }
        }
        return preview;
    }

    /**
     * Matching is exact and case-sensitive: only "MALE" and "FEMALE" map to Male and Female, while
     * "male", an empty or null value, or anything else gives Anyone.
     */
    private static Gender parseGender(String genderStr) {

        Gender gender;
        if (TextUtils.isEmpty(genderStr)) {
            gender = Gender.Anyone;
        } else {
            switch (genderStr) {
                case "MALE":
                    gender = Gender.Male;
                    break;
                case "FEMALE":
                    gender = Gender.Female;
                    break;
                default:
                    gender = Gender.Anyone;
                    break;
            }
        }
        return gender;
    }
}
