package net.pelraria.ranchat.chatroom;

import rx.functions.Action1;

/**
 * Stateless shared handler that passes friend request errors to FriendListFragment for logging.
 */
final class ErrorConsumerJ implements Action1 {

    private static final ErrorConsumerJ INSTANCE = new ErrorConsumerJ();

    private ErrorConsumerJ() { }

    @Override public void call(Object o1) {
        FriendListFragment.logFriendRequestError((Throwable) o1);
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }
}
