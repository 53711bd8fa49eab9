package net.pelraria.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A chat room with one partner. Stored whole as JSON in chat_rooms.chat_json, so the field names
 * are the storage format. id is the row id; createdAt and updatedAt must be set before a room is
 * stored.
 */
public class ChatRoom implements Parcelable {

    public long id;
    public String friendId;
    public String friendToken;
    public String name;
    public Date createdAt;
    public Date updatedAt;
    public String lastMessage;

    /**
     * True while the room holds a message not yet seen.
     */
    public boolean hasLastMessage;
    public boolean isChatting;
    public boolean isAlarmEnabled;
    public String image;

    /**
     * 0 when no colour is assigned.
     */
    public int color;
    public int sendCount;
    public boolean gotFriendRequest;
    public long lastReadTime;
    public long lastReadMessageId;
    public Gender gender;
    public ChatRoomState chatRoomState;
    public ChatRoomType chatRoomType;

    /**
     * A room for a new partner: chatting, with the alarm on, created and updated now.
     */
    public ChatRoom(String friendId, String friendToken, String name, int color) {
        this(friendId, friendToken, name, new Date(), new Date(), null, false, true, true, null, color);
    }

    public ChatRoom(String friendId, String friendToken, String name, Date createdAt, Date updatedAt, String lastMessage,
                    boolean hasLastMessage, boolean isChatting, boolean isAlarmEnabled, String image, int color) {
        this.friendId = friendId;
        this.friendToken = friendToken;
        this.name = name;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.lastMessage = lastMessage;
        this.hasLastMessage = hasLastMessage;
        this.isChatting = isChatting;
        this.isAlarmEnabled = isAlarmEnabled;
        this.image = image;
        this.color = color;
    }

    protected ChatRoom(Parcel in) {
        id = in.readLong();
        friendId = in.readString();
        friendToken = in.readString();
        name = in.readString();
        createdAt = readDate(in);
        updatedAt = readDate(in);
        lastMessage = in.readString();
        hasLastMessage = in.readByte() != 0;
        isChatting = in.readByte() != 0;
        isAlarmEnabled = in.readByte() != 0;
        image = in.readString();
        color = in.readInt();
        sendCount = in.readInt();
        gotFriendRequest = in.readByte() != 0;
        lastReadTime = in.readLong();
        lastReadMessageId = in.readLong();
        String value = in.readString();
        gender = value == null ? null : Gender.valueOf(value);
        value = in.readString();
        chatRoomState = value == null ? null : ChatRoomState.valueOf(value);
        value = in.readString();
        chatRoomType = value == null ? null : ChatRoomType.valueOf(value);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(friendId);
        dest.writeString(friendToken);
        dest.writeString(name);
        writeDate(dest, createdAt);
        writeDate(dest, updatedAt);
        dest.writeString(lastMessage);
        dest.writeByte((byte) (hasLastMessage ? 1 : 0));
        dest.writeByte((byte) (isChatting ? 1 : 0));
        dest.writeByte((byte) (isAlarmEnabled ? 1 : 0));
        dest.writeString(image);
        dest.writeInt(color);
        dest.writeInt(sendCount);
        dest.writeByte((byte) (gotFriendRequest ? 1 : 0));
        dest.writeLong(lastReadTime);
        dest.writeLong(lastReadMessageId);
        dest.writeString(gender == null ? null : gender.name());
        dest.writeString(chatRoomState == null ? null : chatRoomState.name());
        dest.writeString(chatRoomType == null ? null : chatRoomType.name());
    }

    /**
     * A null date is written as -1.
     */
    private static void writeDate(Parcel dest, Date date) {
        dest.writeLong(date == null ? -1L : date.getTime());
    }

    private static Date readDate(Parcel in) {
        long time = in.readLong();
        return time == -1L ? null : new Date(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatRoom> CREATOR = new Creator<ChatRoom>() {
        @Override
        public ChatRoom createFromParcel(Parcel in) {
            return new ChatRoom(in);
        }

        @Override
        public ChatRoom[] newArray(int size) {
            return new ChatRoom[size];
        }
    };

    /**
     * In the "me" states the user wrote first with a paid message and can't send again until a
     * message from the partner moves the room to Chat. The "you" states are the partner's side.
     */
    public enum ChatRoomState {Chat, meOpenChat, meFindFriend, meReconnect, youOpenChat, youFindFriend, youReconnect}

    public enum ChatRoomType {chat, openChat, findFriend}
}
