/*
 * Stateless Rx error callback using one shared instance; each error is cast to Throwable and
 * passed to FriendListFragment.logDeleteClickError.
 */
package net.pelraria.ranchat.chatroom;

import rx.functions.Action1;

final class FriendDeleteClickErrorLogger implements Action1 {

    private static final FriendDeleteClickErrorLogger INSTANCE = new FriendDeleteClickErrorLogger();

    private FriendDeleteClickErrorLogger() { }

    @Override public void call(Object error) {
        FriendListFragment.logDeleteClickError((Throwable) error);
    }

    /**
     * Every call returns that same instance, created at class load.
     */
    public static Action1 getInstance() {
        return INSTANCE;
    }
}
