package net.pelraria.ranchat.chatroom;

import rx.functions.Action1;

/**
 * Stateless shared handler that passes chat room click errors to FriendListFragment for logging.
 */
final class ErrorConsumerH implements Action1 {

    private static final ErrorConsumerH INSTANCE = new ErrorConsumerH();

    private ErrorConsumerH() { }

    @Override public void call(Object o1) {
        FriendListFragment.logChatRoomClickError((Throwable) o1);
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }
}
