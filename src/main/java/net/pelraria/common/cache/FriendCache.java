/*
 * Caches friends from FriendDao as a map by id plus two name-sorted lists, one of blocked friends
 * and one of added friends that are not blocked. Construction starts an RxJava load in which
 * FriendLoader reads the DAO on a computation thread and FriendLoadedAction then sets loaded on
 * the main thread. Writes go to the DAO, then the map, after which notifyChange rebuilds both
 * lists from the map and posts a ListChangeEvent. Blocked checks can wait for a load through
 * FriendCheckTask. Methods that read or rebuild the lists synchronize on the cache instance.
 */
package net.pelraria.common.cache;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.pelraria.common.api.ApiClient;
import net.pelraria.common.api.ApiSubscriber;
import net.pelraria.common.chat.ChatRoomDao;
import net.pelraria.common.chat.FriendDao;
import net.pelraria.common.event.EventBus;
import net.pelraria.common.event.ListChangeEvent;
import net.pelraria.common.exception.DAOException;
import net.pelraria.common.model.Friend;

import rx.Observable;

public class FriendCache {
    private static FriendCache instance = null;

    /**
     * Holds every cached friend, including those in neither list, and is the only input
     * notifyChange sorts.
     */
    private final ConcurrentHashMap<String, Friend> friendsById = new ConcurrentHashMap<>();
    /**
     * Both lists are edited in place under the instance lock; the getters hand out copies.
     */
    private List<Friend> friends = new ArrayList<>();
    private List<Friend> blockedFriends = new ArrayList<>();
    /**
     * Set only by onLoaded and read without the lock; once true, getFriend answers from the map
     * alone.
     */
    private boolean loaded = false;

    public FriendCache() {
        load(null);
    }

    public static FriendCache getInstance() {
        if (instance == null) {
            instance = new FriendCache();
        }

        return instance;
    }

    public void load(final Runnable callback) {
        String signal = "1";

        // Loads the friends from the DAO asynchronously, then marks the cache loaded and runs the callback.
        Observable.just(signal)
                .map( FriendLoader.create(this) )
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe( FriendLoadedAction.create(this, callback), FriendErrorAction.getInstance() );
    }

    /**
     * Adds only friends not already in a list, as the map holds them (getFriend may have put one
     * there before the load). Blocked takes precedence over added, and a friend that is neither
     * is kept only in the map. The lists stay in DAO order until notifyChange sorts them.
     */
    final synchronized List loadFriends(String signal) {
        List result = FriendDao.getInstance().getAllFriends();
        for (Friend friend : (List<Friend>)result) {
            // putIfAbsent returns the earlier object, so the list gets the same instance as the
            // map: if getFriend cached A1 before the load and the DAO now returns A2, A1 is kept
            // and listed.
            Friend cached = friendsById.putIfAbsent(friend.id, friend);
            friend = cached != null ? cached : friend;
            if ( !friends.contains(friend) && !blockedFriends.contains(friend) ) {

                if ( friend.isBlocked ) {
                    blockedFriends.add(friend);

                } else if ( friend.added ) {
                    friends.add(friend);
                }
            }
        }
        return result;
    }

    void onLoaded(Runnable callback, List result) {
        this.loaded = true;
        if (callback != null) {
            callback.run();
        }
    }

    static void logError(Throwable error) {
        Crashlytics.logException(new DAOException(error));
    }

    /**
     * Copies under the lock, so a caller never sees a list midway through a notifyChange rebuild.
     */
    public synchronized List<Friend> getFriends() {
        return new ArrayList<>(friends);
    }

    public synchronized List<Friend> getBlockedFriends() {
        return new ArrayList<>(blockedFriends);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * When loaded, the callback runs at once on the calling thread; otherwise a new load is
     * started and the check runs after it on the main thread. If that load fails, the error action
     * only logs and the callback is not called.
     */
    public void checkBlockedWhenReady(String userId, FriendCheckCallback callback) {
        if (loaded) {
            checkBlockedNow(userId, callback);
        } else {
            load( FriendCheckTask.create(this, userId, callback) );
        }
    }

    final void checkBlocked(String userId, FriendCheckCallback callback) {
        checkBlockedNow(userId, callback);
    }

    /**
     * A null entry is skipped; an unknown id or an empty list gives false. The callback runs while
     * the lock is held.
     */
    private synchronized void checkBlockedNow(String userId, FriendCheckCallback callback) {
        boolean blocked = false;
        for (Friend friend : blockedFriends) {
            if (friend != null && friend.id.equals(userId)) {
                blocked = true;
                break;
            }
        }
        callback.onResult(blocked);
    }

    public interface FriendCheckCallback {
        void onResult(boolean blocked);
    }

    /**
     * The map is used only after loading. Otherwise this reads the DAO and caches a
     * hit in the map, but not in the lists.
     */
    public Friend getFriend(String friendId) {
        Friend friend = null;

        if (loaded) {
            friend = friendsById.get(friendId);
        } else {
            friend = FriendDao.getInstance().getFriendById(friendId);
            if (friend != null) {
                friendsById.putIfAbsent(friendId, friend);
            }
        }

        return friend;
    }

    public void addFriend(Friend friend) {
        Friend existingFriend = getFriend(friend.id);
        if (existingFriend == null) {
            FriendDao.getInstance().insertFriend(friend);
            friendsById.putIfAbsent(friend.id, friend);
            notifyChange(ListChangeEvent.ListChangeType.Insert);
        }
    }

    /**
     * Null or empty input returns without an event; otherwise one Insert event follows all the
     * inserts, even when every friend already existed.
     */
    public void addFriends(List<Friend> friends) {
        if (friends == null || friends.size() == 0) {
            return;
        }

        for (Friend friend : friends) {
            Friend existingFriend = getFriend(friend.id);
            if (existingFriend == null) {
                FriendDao.getInstance().insertFriend(friend);
                friendsById.putIfAbsent(friend.id, friend);
            }
        }

        notifyChange(ListChangeEvent.ListChangeType.Insert);
    }

    public void deleteFriend(final String friendId) {
        // Deletes the friend on the server, then removes it locally on success.
        ApiClient.getInstance().deleteFriend(friendId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        removeFriend(friendId);
                    }

                    // This override does nothing, so on failure the friend stays in the DAO, the
                    // map and the lists.
                    @Override
                    public void onError(Throwable error) {

                    }
                });
    }

    /**
     * No existence check: the DAO delete and the Remove event happen even for an unknown id.
     */
    public void removeFriend(String friendId) {
        FriendDao.getInstance().deleteFriend(friendId);

        friendsById.remove(friendId);
        notifyChange(ListChangeEvent.ListChangeType.Remove);
    }

    public void removeFriends(List<String> friendIds) {
        if (friendIds == null || friendIds.size() == 0) {
            return;
        }

        // One batch delete in the DAO, then the map entries, then a single event.
        FriendDao.getInstance().deleteFriends(friendIds);

        for (String id : friendIds) {
            friendsById.remove(id);
        }

        notifyChange(ListChangeEvent.ListChangeType.Remove);
    }

    public void updateFriend(Friend friend) {
        Friend existingFriend = getFriend(friend.id);
        if (existingFriend != null) {
            FriendDao.getInstance().updateFriend(friend);
            friendsById.replace(friend.id, friend);
            notifyChange(ListChangeEvent.ListChangeType.Update);
        }
    }

    /**
     * As in addFriends: each friend is written only if already known, and one Update event is
     * posted after the loop regardless.
     */
    public void updateFriends(List<Friend> friends) {
        if (friends == null || friends.size() == 0) {
            return;
        }

        for (Friend friend : friends) {
            Friend existingFriend = getFriend(friend.id);
            if (existingFriend != null) {
                FriendDao.getInstance().updateFriend(friend);
                friendsById.replace(friend.id, friend);
            }
        }

        notifyChange(ListChangeEvent.ListChangeType.Update);
    }

    /**
     * The flag is set on the caller's object first; if the friend is unknown, nothing is stored
     * and no event is posted. For a known friend, setBlocked(f, true) moves it from friends to
     * blockedFriends on the rebuild.
     */
    public void setBlocked(Friend friend, boolean blocked) {
        friend.isBlocked = blocked;
        updateFriend(friend);
    }

    /**
     * Sorting before the split keeps both lists in name order; isBlocked is checked first, so a
     * blocked friend that is also added lands only in blockedFriends.
     */
    private synchronized void notifyChange(ListChangeEvent.ListChangeType type) {
        // sort and list change
        ArrayList<Friend> newFriends = new ArrayList<>(friendsById.values());
        Collections.sort(newFriends, new FriendNameComparator());
        clearLists();

        for (Friend friend : newFriends) {
            if (friend.isBlocked) {
                blockedFriends.add(friend);

            } else if (friend.added) {
                friends.add(friend);
            }
        }

        EventBus.post(new ListChangeEvent(type));
    }

    private void clearLists() {
        friends.clear();
        blockedFriends.clear();
    }

    /**
     * Uses String.compareTo, so the order is case-sensitive: "Zoe" sorts before "adam". A null
     * friend or name compares as equal to anything.
     */
    static class FriendNameComparator implements Comparator<Friend> {
        @Override
        public int compare(Friend lhs, Friend rhs) {
            return compareByName(lhs, rhs);
        }

        public int compareByName(Friend lhs, Friend rhs) {
            int result = 0;
            if (lhs != null && rhs != null && lhs.name != null && rhs.name != null) {
                result = lhs.name.compareTo(rhs.name);
            }
            return result;
        }
    }

    /**
     * Empties the table, the map and both lists. loaded keeps its value, so a loaded cache then
     * answers null for every id.
     */
    public synchronized void clear() {
        FriendDao.getInstance().clearFriends();

        friendsById.clear();
        friends.clear();
        blockedFriends.clear();
    }
}
