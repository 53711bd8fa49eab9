/*
 * Stateless Rx error callback with a single shared instance; each error, cast to Throwable, goes
 * to FriendListFragment.logFriendChangeError.
 */
package net.pelraria.ranchat.chatroom;

import rx.functions.Action1;

final class FriendChangeErrorLogger implements Action1 {

    private static final FriendChangeErrorLogger INSTANCE = new FriendChangeErrorLogger();

    private FriendChangeErrorLogger() { }

    @Override public void call(Object error) {
        FriendListFragment.logFriendChangeError((Throwable) error);
    }

    /**
     * Always returns the instance built when the class loads.
     */
    public static Action1 getInstance() {
        return INSTANCE;
    }
}
