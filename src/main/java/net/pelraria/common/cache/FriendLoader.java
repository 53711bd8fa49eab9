/*
 * Map step of FriendCache.load, run on a computation thread: it passes the trigger string to
 * loadFriends and emits the returned friend list.
 */
package net.pelraria.common.cache;

final class FriendLoader implements rx.functions.Func1 {
    private final FriendCache cache;

    private FriendLoader(final FriendCache cache) {
        this.cache = cache;
    }

    public static rx.functions.Func1 create(final FriendCache cache) {
        return new FriendLoader(cache);
    }

    @Override
    public Object call(final Object arg) {
        return cache.loadFriends((String) arg);
    }
}
