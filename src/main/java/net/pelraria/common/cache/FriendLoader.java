package net.pelraria.common.cache;

/**
 * Runs loadFriends with the incoming signal string and returns the friend list.
 */
final class FriendLoader implements rx.b.e {
    private final FriendCache cache;

    private FriendLoader(final FriendCache cache) {
        this.cache = cache;
    }

    public static rx.b.e create(final FriendCache cache) {
        return new FriendLoader(cache);
    }

    @Override
    public Object a(final Object arg) {
        return cache.loadFriends((String) arg);
    }
}
