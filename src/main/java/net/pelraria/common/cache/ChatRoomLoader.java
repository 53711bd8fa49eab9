/*
 * Map step of ChatRoomCache.load, run on a computation thread: it passes the trigger string to
 * loadRooms and emits the returned room list.
 */
package net.pelraria.common.cache;

final class ChatRoomLoader implements rx.functions.Func1 {
    private final ChatRoomCache cache;

    private ChatRoomLoader(final ChatRoomCache cache) {
        this.cache = cache;
    }

    public static rx.functions.Func1 create(final ChatRoomCache cache) {
        return new ChatRoomLoader(cache);
    }

    @Override
    public Object call(Object arg) {
        return cache.loadRooms((String) arg);
    }
}
