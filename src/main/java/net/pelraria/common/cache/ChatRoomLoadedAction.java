/*
 * Success step of ChatRoomCache.load, run on the main thread: it keeps the cache and the caller's
 * callback, which may be null, and passes the loaded list to onLoaded.
 */
package net.pelraria.common.cache;

import java.util.List;

final class ChatRoomLoadedAction implements rx.functions.Action1 {
    private final ChatRoomCache cache;
    private final Runnable callback;

    private ChatRoomLoadedAction(final ChatRoomCache cache, final Runnable callback) {
        this.cache = cache;
        this.callback = callback;
    }

    public static rx.functions.Action1 create(final ChatRoomCache cache, final Runnable callback) {
        return new ChatRoomLoadedAction(cache, callback);
    }

    @Override
    public void call(Object arg) {
        cache.onLoaded(callback, (List) arg);
    }
}
