/*
 * Saves, deletes and loads chat messages in chat_history. saveMessage and deleteMessageAsync emit
 * a single "1" on the computation scheduler to SaveMessageAction or DeleteMessageAction. Those
 * call back into insertMessage or deleteMessageRow with that string as an unused signal argument,
 * and errors go to the LogSaveErrorAction or LogDeleteErrorAction singletons, which report to
 * Crashlytics. loadMessages wraps queryMessages in a LoadMessagesTask, passes it to BaseDao's
 * executeAsync, and subscribes on the io scheduler. The other deletes run at once on the caller's
 * thread.
 */
package net.pelraria.common.chat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import net.pelraria.common.event.EventBus;
import net.pelraria.common.event.MessageChangeEvent;
import net.pelraria.common.exception.DAOException;
import net.pelraria.common.model.ChatMessage;

import rx.Observable;

public class ChatMessageDao extends BaseDao {

    /**
     * Created eagerly when the class loads and shared by every caller.
     */
    private static ChatMessageDao instance = new ChatMessageDao();

    public static ChatMessageDao getInstance() {
        return instance;
    }

    /**
     * This DAO's key column is the room id, not the row _id.
     */
    @Override
    public String getKeyColumn() {
        return "chat_room_id";
    }

    /**
     * Returns null when friendId is empty or chatMessage is null. createdAt must be non-null, or
     * getTime() throws. created_at is stored in epoch milliseconds so SQL can sort on it.
     */
    private ContentValues createValues(long roomId, String friendId, ChatMessage chatMessage) {
        ContentValues values = null;

        if (!TextUtils.isEmpty(friendId) && chatMessage != null) {
            values = new ContentValues();
            values.put("chat_room_id", roomId);
            values.put("friend_id", friendId);
            values.put("json", new Gson().toJson(chatMessage));
            values.put("created_at", chatMessage.createdAt.getTime());
            // is_end is 1 only for End messages, and 0 for any other type.
            values.put("is_end", chatMessage.messageType == ChatMessage.MessageType.End ? 1 : 0);
        }

        return values;
    }

    /**
     * Returns before anything is written, and the insert runs later on a computation thread.
     * chatMessage.id is therefore not yet set when this method returns.
     */
    public void saveMessage(final long roomId, final String friendId, final ChatMessage chatMessage, final boolean shouldNotify) {
        rx.Observable.just("1")
                .observeOn(rx.schedulers.Schedulers.computation())
                .subscribe(SaveMessageAction.create(this, chatMessage, roomId, friendId, shouldNotify),
                   LogSaveErrorAction.getInstance());
    }

    /**
     * chatMessage.id gets the row id from insert, or -1 if the insert fails. The change event is
     * posted after the insert on the same computation thread.
     */
    final void insertMessage(ChatMessage chatMessage, long roomId, String friendId, boolean shouldNotify, String signal) {
        final SQLiteDatabase database = openWritableDatabaseLocked();

        ContentValues values = createValues(roomId, friendId, chatMessage);
        chatMessage.id = database.insert("chat_history", null, values);

        if (shouldNotify) {
            EventBus.post(new MessageChangeEvent(roomId, friendId, chatMessage, MessageChangeEvent.MessageChangeType.Insert));
        }
    }

    /**
     * LogSaveErrorAction calls this for any failure of an async save.
     */
    static void logSaveError(Throwable throwable) {
        Crashlytics.logException(new DAOException(throwable));
    }

    /**
     * Same deferral as saveMessage: the row is removed later on a computation thread, and errors
     * go to LogDeleteErrorAction.
     */
    public void deleteMessageAsync(final long messageId) {
        rx.Observable.just("1")
                .observeOn(rx.schedulers.Schedulers.computation())
                .subscribe(DeleteMessageAction.create(this, messageId),
                   LogDeleteErrorAction.getInstance());
    }

    void deleteMessageRow(long messageId, String signal) {
        // messageId is matched against _id, the value insertMessage stored in chatMessage.id.
        openWritableDatabaseLocked().delete("chat_history", "_id=?", new String[]{String.valueOf(messageId)});
    }

    static void logDeleteError(Throwable throwable) {
        Crashlytics.logException(new DAOException(throwable));
    }

    public void deleteRoomMessages(long roomId) {
        // Runs at once on the caller's thread, unlike the two async methods above.
        deleteById("chat_history", roomId);
    }

    public void clearMessages() {
        // Removes every message in every room, synchronously.
        openWritableDatabaseLocked().delete("chat_history", null, null);
    }

    /**
     * fromMessageId is an exclusive upper bound on _id. For paging, pass the id of the oldest
     * message already shown to get the next older batch.
     */
    public Observable<List<ChatMessage>> loadMessages(final long roomId, final long fromMessageId, final int limit) {
        return executeAsync(createLoadTask(roomId, fromMessageId, limit))
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    private Callable<List<ChatMessage>> createLoadTask(long roomId, long fromMessageId, int limit) {
        return LoadMessagesTask.create(this, roomId, fromMessageId, limit);
    }

    /**
     * Rows come back newest first and are each inserted at index 0, so the list ends oldest first.
     * For example, created_at 300, 200, 100 gives the list 100, 200, 300. beforeId is an
     * exclusive upper bound on _id.
     */
    final List queryMessages(long roomId, long beforeId, int count) throws Exception {
        List chatMessages = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Worked example: rows _id 1 to 5 with created_at rising, beforeId 5 and count 2. The
            // query matches _id 4 and 3, newest first, and the method returns [3, 4].
            cursor = openReadableDatabase().query(
                    "chat_history",
                    null,
                    "chat_room_id=? and _id <?",
                    new String[] {
                            String.valueOf(roomId),
                            String.valueOf(beforeId) },
                    null,
                    null,
                    "created_at DESC",
                    String.valueOf(count));

            // A null cursor yields an empty list, not null.
            if (cursor == null) {
                return chatMessages;
            }

            if (cursor.getCount() == 0 && !cursor.isClosed()) {
                return chatMessages;
            }

            // Each message is rebuilt from its json. createdAt and id are then overwritten from
            // their columns, so those two columns win over the JSON.
            cursor.moveToFirst();
            do {
                ChatMessage chatMessage = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("json")),
                                                             ChatMessage.class);
                chatMessage.createdAt = new Date(cursor.getLong(cursor.getColumnIndex("created_at")));
                chatMessage.id = cursor.getLong(cursor.getColumnIndex("_id"));
                chatMessages.add(0, chatMessage);
            } while (cursor.moveToNext());

        } catch (Throwable ignored) {
            // A failed read returns the messages collected so far.
        } finally {
            // Runs on every path, including the early returns, so the cursor is always released if
            // it was opened.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return chatMessages;
    }
}
