/*
 * Stateless Rx error callback with one shared instance; each error, cast to Throwable, goes to
 * FriendListFragment.logFriendListError.
 */
package net.pelraria.ranchat.chatroom;

import rx.functions.Action1;

final class FriendListErrorLogger implements Action1 {

    private static final FriendListErrorLogger INSTANCE = new FriendListErrorLogger();

    private FriendListErrorLogger() { }

    @Override public void call(Object error) {
        FriendListFragment.logFriendListError((Throwable) error);
    }

    /**
     * Always returns the instance built when the class loads.
     */
    public static Action1 getInstance() {
        return INSTANCE;
    }
}
