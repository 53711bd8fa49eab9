/*
 * Success step of FriendCache.load, run on the main thread: it keeps the cache and the caller's
 * callback, which may be null, and passes the loaded list to onLoaded.
 */
package net.pelraria.common.cache;

import java.util.List;

final class FriendLoadedAction implements rx.functions.Action1 {
    private final FriendCache cache;
    private final Runnable callback;

    private FriendLoadedAction(final FriendCache cache, final Runnable callback) {
        this.cache = cache;
        this.callback = callback;
    }

    public static rx.functions.Action1 create(final FriendCache cache, final Runnable callback) {
        return new FriendLoadedAction(cache, callback);
    }

    @Override
    public void call(final Object arg) {
        cache.onLoaded(callback, (List) arg);
    }
}
