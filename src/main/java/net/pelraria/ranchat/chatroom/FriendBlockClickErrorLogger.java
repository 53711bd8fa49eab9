/*
 * Stateless Rx error callback sharing one instance; each error is cast to Throwable and passed to
 * FriendListFragment.logBlockClickError.
 */
package net.pelraria.ranchat.chatroom;

final class FriendBlockClickErrorLogger implements rx.functions.Action1 {
    private static final FriendBlockClickErrorLogger INSTANCE = new FriendBlockClickErrorLogger();

    private FriendBlockClickErrorLogger() {
    }

    /**
     * Every call returns the same instance, created at class load.
     */
    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object error) {
        FriendListFragment.logBlockClickError((Throwable) error);
    }
}
