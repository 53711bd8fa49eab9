/*
 * Saves and reads ChatRoom models in chat_rooms. Each row keeps the whole room as chat_json, plus
 * columns for lookup and for the last_updated_at sort. All writes run synchronously on the
 * caller's thread through BaseDao. Reads rebuild a room from chat_json in readRoom and then
 * overlay updatedAt, lastMessage and id from their columns. The key column is _id, so the id
 * returned by insertRoom is the one updates and deletes match.
 */
package net.pelraria.common.chat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.pelraria.common.model.ChatRoom;

public class ChatRoomDao extends BaseDao {

    private static ChatRoomDao instance = new ChatRoomDao();

    public static ChatRoomDao getInstance() {
        return instance;
    }

    @Override
    public String getKeyColumn() {
        return "_id";
    }

    /**
     * Returns null when room is null or friendId is empty. updatedAt and createdAt must be
     * non-null, or getTime throws.
     */
    private ContentValues createValues(ChatRoom room) {
        ContentValues values = null;

        if (room != null && !TextUtils.isEmpty(room.friendId)) {
            values = new ContentValues();
            values.put("friend_token", room.friendToken);
            values.put("friend_id", room.friendId);
            values.put("chat_json", new Gson().toJson(room));
            values.put("last_updated_at", room.updatedAt.getTime());
            values.put("last_created_at", room.createdAt.getTime());
            values.put("last_message", room.lastMessage);
            values.put("has_last_message", room.hasLastMessage ? 1 : 0);
            values.put("image", room.image);
            values.put("color", room.color);
        }

        return values;
    }

    /**
     * Returns the new row id, or -1 when the insert fails. chat_json is serialized before the id
     * exists, but readRoom later takes id from _id.
     */
    public long insertRoom(final ChatRoom room) {
        final SQLiteDatabase database = openWritableDatabaseLocked();

        ContentValues values = createValues(room);
        return database.insert("chat_rooms", null, values);
    }

    public void deleteRoom(ChatRoom room) {
        // room must be non-null, and room.id must be its _id.
        deleteById("chat_rooms", room.id);
    }

    public void updateRoom(ChatRoom room) {
        // Every column from createValues is rewritten, so a room missing fields overwrites stored
        // values with nulls.
        updateById("chat_rooms", createValues(room), room.id);
    }

    /**
     * Rooms come back with the most recently updated first. Any error partway through is
     * swallowed, and the rooms read so far are returned.
     */
    public List<ChatRoom> getAllRooms() {
        List<ChatRoom> rooms = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = openReadableDatabase().query("chat_rooms", null, null, null, null, null, "last_updated_at DESC");
            if (cursor == null) {
                return rooms;
            }

            if (cursor.getCount() == 0 && !cursor.isClosed()) {
                return rooms;
            }

            cursor.moveToFirst();
            do {
                rooms.add(readRoom(cursor));
            } while (cursor.moveToNext());
        } catch (Throwable e) {
            // Ignore.
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return rooms;
    }

    /**
     * Returns null when no row matches or readRoom fails. A failure to open or query the database
     * is not caught and reaches the caller.
     */
    public ChatRoom getRoomById(long roomId) {
        ChatRoom room = null;
        Cursor cursor = null;

        try {
            cursor = openReadableDatabase().query("chat_rooms", null, "_id=?", new String[]{String.valueOf(roomId)}, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                return room;
            }

            cursor.moveToFirst();

            try {
                room = readRoom(cursor);
            } catch (Exception ignored) {
                // Ignore.
            }

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return room;
    }

    /**
     * If several rooms share a friend_id, only the first row the cursor returns is used.
     */
    public ChatRoom getRoomByFriendId(String friendId) {
        ChatRoom room = null;
        Cursor cursor = null;

        try {
            cursor = openReadableDatabase().query("chat_rooms", null, "friend_id=?", new String[]{friendId}, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                return room;
            }

            cursor.moveToFirst();

            try {
                room = readRoom(cursor);
            } catch (Exception ignored) {
                // Ignore.
            }

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return room;
    }

    /**
     * Removes every room, synchronously.
     */
    public void clearRooms() {
        openWritableDatabaseLocked().delete("chat_rooms", null, null);
    }

    /**
     * Only updatedAt, lastMessage and id are taken from columns. Fields such as createdAt, color
     * and image come from chat_json alone.
     */
    private ChatRoom readRoom(Cursor cursor) {
        ChatRoom room = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("chat_json")),
                                           ChatRoom.class);
        room.updatedAt = new Date(cursor.getLong(cursor.getColumnIndex("last_updated_at")));
        room.lastMessage = cursor.getString(cursor.getColumnIndex("last_message"));
        room.id = cursor.getLong(cursor.getColumnIndex("_id"));
        return room;
    }
}
