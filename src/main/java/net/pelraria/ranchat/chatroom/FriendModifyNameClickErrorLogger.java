/*
 * Stateless Rx error callback sharing a single instance; each error is cast to Throwable and
 * passed to FriendListFragment.logModifyNameClickError.
 */
package net.pelraria.ranchat.chatroom;

import rx.functions.Action1;

final class FriendModifyNameClickErrorLogger implements Action1 {

    private static final FriendModifyNameClickErrorLogger INSTANCE = new FriendModifyNameClickErrorLogger();

    private FriendModifyNameClickErrorLogger() { }

    @Override public void call(Object error) {
        FriendListFragment.logModifyNameClickError((Throwable) error);
    }

    /**
     * Every call returns the same instance, created at class load.
     */
    public static Action1 getInstance() {
        return INSTANCE;
    }
}
