/*
 * Stateless shared error callback: each Throwable it receives goes to
 * ChatRoomListFragment.logRoomChangeError, so one instance serves every subscription.
 */
package net.pelraria.ranchat.chatroom;

/**
 * 에러 핸들러
 */
final class RoomChangeErrorLogger implements rx.functions.Action1 {
    private static final RoomChangeErrorLogger INSTANCE = new RoomChangeErrorLogger();

    private RoomChangeErrorLogger() {
    }

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object error) {
        ChatRoomListFragment.logRoomChangeError((Throwable) error);
    }
}
