/*
 * Saves and reads Friend models in chat_friends, keyed by friend_id. Single inserts, updates and
 * deletes run synchronously through BaseDao helpers. A bulk delete first builds an escaped IN
 * list, then runs on the computation scheduler through DeleteFriendsAction, with errors reported
 * by LogFriendErrorAction. Reads rebuild each Friend from friend_json alone, so the separate
 * columns serve only filtering and sorting.
 */
package net.pelraria.common.chat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.pelraria.common.exception.FriendDAOException;
import net.pelraria.common.model.Friend;

public class FriendDao extends BaseDao {

    private static FriendDao instance = new FriendDao();

    public static FriendDao getInstance() {
        return instance;
    }

    @Override
    public String getKeyColumn() {
        return "friend_id";
    }

    /**
     * Returns null when friend is null or its id is empty.
     */
    private ContentValues createValues(final Friend friend) {
        ContentValues values = null;
        if (friend != null && !TextUtils.isEmpty(friend.id)) {
            values = new ContentValues();
            values.put("friend_id", friend.id);
            values.put("friend_token", friend.token);
            values.put("name", friend.name);
            values.put("color", friend.color);
            values.put("image", friend.profileUrl);
            values.put("block", friend.isBlocked ? 1 : 0);
            values.put("friend_json", new Gson().toJson(friend));
        }
        return values;
    }

    public void insertFriend(final Friend friend) {
        insert("chat_friends", createValues(friend));
    }

    public void updateFriend(Friend friend) {
        // friend must be non-null, and friend.id is the key value passed to BaseDao.
        updateByKey("chat_friends", createValues(friend), friend.id);
    }

    public void deleteFriend(String friendId) {
        deleteByKey("chat_friends", friendId);
    }

    /**
     * sqlEscapeString wraps each id in single quotes and doubles any quote inside it. For example,
     * ids a and b'c become 'a', 'b''c'. A null id becomes NULL, which SQL's IN never matches.
     */
    public void deleteFriends(List<String> friendIds) {
        List<String> escapedIds = new ArrayList<>();
        for (String friendId : friendIds) {
            // Each id becomes a quoted SQL literal for the IN clause.
            escapedIds.add(friendId == null ? "NULL" : DatabaseUtils.sqlEscapeString(friendId));
        }
        String mergedIds = TextUtils.join(", ", escapedIds);
        rx.Observable.just("1")
                .observeOn(rx.schedulers.Schedulers.computation())
                .subscribe(DeleteFriendsAction.create(this, mergedIds), LogFriendErrorAction.getInstance());
    }

    final void deleteFriendsByIds(String friendIds, String notUsed) {
        // friendIds is formatted straight into the statement, so it must already be escaped and
        // joined, as deleteFriends does.
        openWritableDatabaseLocked().execSQL(String.format("DELETE FROM chat_friends WHERE friend_id IN (%s);", friendIds));
    }

    /**
     * LogFriendErrorAction calls this for any failure of the async bulk delete.
     */
    static void logDeleteFriendsError(Throwable throwable) {
        Crashlytics.logException(new FriendDAOException(throwable));
    }

    public void clearFriends() {
        // Removes every friend, synchronously.
        openWritableDatabaseLocked().delete("chat_friends", null, null);
    }

    /**
     * Friends are ordered by the name column. Exceptions are reported to Crashlytics, and other
     * Throwables are swallowed. Either way the friends read so far are returned.
     */
    public List<Friend> getAllFriends() {
        List<Friend> friends = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = openReadableDatabase().query("chat_friends", null, null, null, null, null, "name ASC");
            if (cursor == null) {
                return friends;
            }

            if (cursor.getCount() == 0 && !cursor.isClosed()) {
                return friends;
            }

            cursor.moveToFirst();

            do {
                friends.add(readFriend(cursor));
            } while (cursor.moveToNext());

        } catch (Exception e) {
            Crashlytics.logException(new FriendDAOException(e));
        } catch (Throwable ignored) {
            // Errors are swallowed; the friends read so far are returned.
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return friends;
    }

    /**
     * If the readable handle reports it is closed, the writable database is opened first. Returns
     * null when no row matches or friend_json cannot be parsed. The first matching row wins.
     */
    public Friend getFriendById(String userId) {
        Friend friend = null;
        Cursor cursor = null;
        try {
            if (!openReadableDatabase().isOpen()) {
                instance.openWritableDatabase();
            }

            cursor = openReadableDatabase().query("chat_friends",
                                                  null,
                                                  "friend_id=?",
                                                  new String[] {userId},
                                                  null,
                                                  null,
                                                  null);

            if (cursor == null) {
                return null;
            }

            if (cursor.getCount() == 0 && !cursor.isClosed()) {
                return null;
            }

            cursor.moveToFirst();

            try {
                friend = readFriend(cursor);
            } catch (Exception ignored) {
                // Ignore.
            }

        } catch (Exception e) {
            Crashlytics.logException(new FriendDAOException(e));
        } catch (Throwable ignored) {
            // Errors are swallowed; no friend is returned.
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return friend;
    }

    private Friend readFriend(Cursor cursor) {
        // Changing only a column such as name or block leaves the returned Friend unchanged,
        // because only friend_json is read.
        return new Gson().fromJson(cursor.getString(cursor.getColumnIndex("friend_json")), Friend.class);
    }
}
