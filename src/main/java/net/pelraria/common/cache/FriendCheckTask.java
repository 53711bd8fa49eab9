/*
 * Load callback built by checkBlockedWhenReady: it keeps the cache, user id and result callback,
 * and after the load finishes on the main thread it calls checkBlocked, so the answer reflects the
 * freshly loaded blocked list.
 */
package net.pelraria.common.cache;

final class FriendCheckTask implements Runnable {
    private final FriendCache cache;
    private final String friendId;
    private final FriendCache.FriendCheckCallback callback;

    private FriendCheckTask(
            final FriendCache cache,
            final String friendId,
            final FriendCache.FriendCheckCallback callback) {
        this.cache = cache;
        this.friendId = friendId;
        this.callback = callback;
    }

    public static Runnable create(final FriendCache cache, final String friendId, final FriendCache.FriendCheckCallback callback) {
        return new FriendCheckTask(cache, friendId, callback);
    }

    @Override
    public void run() {
        cache.checkBlocked(friendId, callback);
    }
}
