package net.pelraria.ranchat.chatroom;

import rx.functions.Action1;

/**
 * Stateless shared handler that passes friend list stream errors to FriendListFragment for
 * logging.
 */
final class ErrorConsumerK implements Action1 {

    private static final ErrorConsumerK INSTANCE = new ErrorConsumerK();

    private ErrorConsumerK() { }

    @Override public void call(Object o1) {
        FriendListFragment.logFriendListError((Throwable) o1);
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }
}
