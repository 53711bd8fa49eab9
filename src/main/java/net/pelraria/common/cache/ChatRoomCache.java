/*
 * Keeps chat rooms from ChatRoomDao in memory as a map by id and a list sorted with the most
 * recently updated room first. Construction starts an RxJava load: ChatRoomLoader reads the DAO on
 * a computation thread, then ChatRoomLoadedAction sets loaded on the main thread. Inserts, updates
 * and deletes write the DAO, then the map, then rebuild the list from the map and post an
 * ItemChangeEvent.
 */
package net.pelraria.common.cache;

import android.support.v4.content.ContextCompat;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.pelraria.common.R;
import net.pelraria.common.BaseApplication;
import net.pelraria.common.chat.ChatMessageDao;
import net.pelraria.common.chat.ChatRoomDao;
import net.pelraria.common.event.EventBus;
import net.pelraria.common.event.ItemChangeEvent;
import net.pelraria.common.exception.DAOException;
import net.pelraria.common.model.ChatRoom;
import net.pelraria.common.model.Friend;

import rx.Observable;

public class ChatRoomCache {
    /**
     * Created lazily by getInstance; because the constructor starts a load, every new instance
     * issues its own DAO read.
     */
    private static ChatRoomCache instance = null;

    /**
     * Source for every rebuild of rooms; putIfAbsent keeps the first object cached for an id until
     * it is replaced or removed.
     */
    private final ConcurrentHashMap<Long, ChatRoom> roomsById = new ConcurrentHashMap<>();
    /**
     * Reassigned rather than edited (clear aside), so getRooms copies one consistent list; empty
     * until the load or a change rebuild fills it.
     */
    private List<ChatRoom> rooms = new ArrayList<>();
    private boolean loaded = false;

    public ChatRoomCache() {
        load(null);
    }

    public static ChatRoomCache getInstance() {
        if (instance == null) {
            instance = new ChatRoomCache();
        }

        return instance;
    }

    public void load(final Runnable callback) {
        String signal = "1";

        // Loads the rooms from the DAO asynchronously, then marks the cache loaded and runs the callback.
        Observable.just(signal)
                .map( ChatRoomLoader.create(this) )
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe( ChatRoomLoadedAction.create(this, callback), ChatRoomErrorAction.getInstance() );
    }

    /**
     * Runs on the computation thread. The list keeps the DAO's order until the next notifyChange
     * sorts it, and a room cached earlier by a lookup keeps its object in the map.
     */
    List loadRooms(String signal) {
        rooms = ChatRoomDao.getInstance().getAllRooms();
        for (ChatRoom room : rooms) {
            roomsById.putIfAbsent(room.id, room);
        }
        return rooms;
    }

    void onLoaded(Runnable callback, List rooms) {
        this.loaded = true;
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Wraps the error in a DAOException and records it with Crashlytics as a non-fatal exception;
     * loaded stays false, so id lookups keep reaching the DAO.
     */
    static void logError(Throwable error) {
        Crashlytics.logException(new DAOException(error));
    }

    public List<ChatRoom> getRooms() {
        return new ArrayList<>(rooms);
    }

    public ChatRoom getRoomById(long id) {
        ChatRoom room = null;

        // Example: before the load, getRoomById(5) queries the DAO each time even if the map holds
        // 5; after it, an id missing from the map still reaches the DAO, and a hit is cached.
        if (loaded && roomsById.containsKey(id)) {
            room = roomsById.get(id);
        } else {
            room = ChatRoomDao.getInstance().getRoomById(id);
            if (room != null) {
                roomsById.putIfAbsent(id, room);
            }
        }

        return room;
    }

    public ChatRoom getRoomByFriendId(String friendId) {
        ChatRoom room = null;

        // Scans only the list, which is empty before the load, so lookups then fall to the DAO;
        // after a rebuild the first match is the most recently updated room.
        for (ChatRoom r : rooms) {
            if (r.friendId.equals(friendId)) {
                room = r;
                break;
            }
        }

        if (room == null) {
            room = ChatRoomDao.getInstance().getRoomByFriendId(friendId);
            if (room != null) {
                roomsById.putIfAbsent(room.id, room);
            }
        }

        return room;
    }

    public ChatRoom getRoomForFriend(Friend friend) {
        // Passes -1 as the room id so the match rests on the friend; it still goes through
        // getRoomById before the friend is matched.
        return getOrCreateRoom(-1L, friend);
    }

    /**
     * Looks up by id, then scans the list by id or friend id, then asks the DAO by friend id (the
     * list is empty until the load finishes), then creates a room. Returns null when nothing
     * matches and friend is null.
     */
    public ChatRoom getOrCreateRoom(long roomId, Friend friend) {
        ChatRoom result = getRoomById(roomId);

        if (result == null) {
            for (ChatRoom room : rooms) {
                if (room.id == roomId || (friend != null && room.friendId.equals(friend.id))) {
                    result = room;
                    break;
                }
            }
            if (result == null && friend != null) {
                result = getRoomByFriendId(friend.id);
            }

            if (result == null) {
                if (friend != null) {
                    result = new ChatRoom(friend.id, friend.token, friend.name, new Date(), new Date(), null, false, true, true, null, friend.color );
                    // The id comes from the DAO insert and must be set before cacheRoom, since the
                    // map is keyed by it.
                    result.id = ChatRoomDao.getInstance().insertRoom(result);
                    cacheRoom(result);
                }
            }
        }

        return result;
    }

    private void cacheRoom(ChatRoom room) {
        roomsById.putIfAbsent(room.id, room);
        notifyChange(ItemChangeEvent.ItemChangeType.Insert, room.id);
    }

    /**
     * Inserts only when getRoomById finds no room with this id, which may mean a DAO read; a
     * duplicate id leaves storage unchanged and posts no event.
     */
    public void addRoom(ChatRoom room) {
        ChatRoom existingRoom = getRoomById(room.id);
        if (existingRoom == null) {
            room.id = ChatRoomDao.getInstance().insertRoom(room);
            roomsById.putIfAbsent(room.id, room);
            notifyChange(ItemChangeEvent.ItemChangeType.Insert, room.id);
        }
    }

    public void deleteRoom(ChatRoom room) {
        ChatRoomDao.getInstance().deleteRoom(room);
        ChatMessageDao.getInstance().deleteRoomMessages(room.id);

        roomsById.remove(room.id);
        notifyChange(ItemChangeEvent.ItemChangeType.Remove, room.id);
    }

    public void updateRoom(ChatRoom room) {
        ChatRoom existingRoom = getRoomById(room.id);
        if (existingRoom != null) {
            ChatRoomDao.getInstance().updateRoom(room);
            roomsById.replace(room.id, room);
            notifyChange(ItemChangeEvent.ItemChangeType.Update, room.id);
        }
    }

    /**
     * Rebuilds the whole list from the map on every change and assigns it before posting, so an
     * event subscriber that calls getRooms sees the change.
     */
    private void notifyChange(ItemChangeEvent.ItemChangeType type, long id) {
        ArrayList<ChatRoom> newRooms = new ArrayList<>(roomsById.values());
        Collections.sort(newRooms, new ChatRoomComparator());
        rooms = newRooms;
        EventBus.post(new ItemChangeEvent(type, id));
    }

    /**
     * Orders by updatedAt, latest first: a room at 2000 ms sorts before one at 1000 ms. A null
     * room or a null updatedAt compares as equal to anything.
     */
    static class ChatRoomComparator implements Comparator<ChatRoom> {
        @Override
        public int compare(ChatRoom lhs, ChatRoom rhs) {
            return compareUpdatedAt(lhs, rhs);
        }

        public int compareUpdatedAt(ChatRoom lhs, ChatRoom rhs) {
            int result = 0;
            if (lhs != null && rhs != null && lhs.updatedAt != null && rhs.updatedAt != null) {
                long lhsTime = lhs.updatedAt.getTime();
                long rhsTime = rhs.updatedAt.getTime();
                if (lhsTime > rhsTime) {
                    result = -1;
                } else if (lhsTime < rhsTime) {
                    result = 1;
                }
            }

            return result;
        }
    }

    /**
     * Resolves the ten colors on every call and picks index rooms.size() % 10: with 12 cached
     * rooms it returns profile_color_2. If this call creates the cache, its list is still empty,
     * giving profile_color_0.
     */
    public static int getProfileColor() {
        final int[] colorIds = {
                R.color.profile_color_0,
                R.color.profile_color_1,
                R.color.profile_color_2,
                R.color.profile_color_3,
                R.color.profile_color_4,
                R.color.profile_color_5,
                R.color.profile_color_6,
                R.color.profile_color_7,
                R.color.profile_color_8,
                R.color.profile_color_9,
        };
        List<Integer> colors = new ArrayList<>();
        for (int resource : colorIds) {
            colors.add(ContextCompat.getColor(BaseApplication.getInstance(), resource));
        }

        int color = 0;
        List<ChatRoom> rooms = getInstance().getRooms();
        if (rooms != null) {
            if (!colors.isEmpty()) {
                color = colors.get(rooms.size() % colors.size());
            }
        }

        return color;
    }

    /**
     * Empties the table, map and list but keeps loaded and posts no event; copies already returned
     * by getRooms keep their rooms.
     */
    public void clear() {
        ChatRoomDao.getInstance().clearRooms();

        roomsById.clear();
        rooms.clear();
    }
}
