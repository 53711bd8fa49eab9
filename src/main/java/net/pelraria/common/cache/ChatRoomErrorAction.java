/*
 * Shared, stateless error handler for the room load: it casts the Rx error to Throwable and passes
 * it to ChatRoomCache.logError.
 */
package net.pelraria.common.cache;

final class ChatRoomErrorAction implements rx.functions.Action1 {
    private static final ChatRoomErrorAction instance = new ChatRoomErrorAction();

    private ChatRoomErrorAction() {}

    public static rx.functions.Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object arg) {
        ChatRoomCache.logError((Throwable) arg);
    }
}
