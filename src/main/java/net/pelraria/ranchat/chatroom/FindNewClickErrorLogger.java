/*
 * Stateless shared error callback: each Throwable it receives goes to
 * ChatRoomListFragment.logFindNewClickError, so one instance serves every subscription.
 */
package net.pelraria.ranchat.chatroom;

/**
 * 에러 핸들러
 */
final class FindNewClickErrorLogger implements rx.functions.Action1 {
    private static final FindNewClickErrorLogger INSTANCE = new FindNewClickErrorLogger();

    private FindNewClickErrorLogger() {
    }

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object error) {
        ChatRoomListFragment.logFindNewClickError((Throwable) error);
    }
}
