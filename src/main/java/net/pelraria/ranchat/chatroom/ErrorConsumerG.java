package net.pelraria.ranchat.chatroom;

import rx.functions.Action1;

/**
 * Stateless shared handler that passes friend action errors to FriendListFragment for logging.
 */
final class ErrorConsumerG implements Action1 {

    private static final ErrorConsumerG INSTANCE = new ErrorConsumerG();

    private ErrorConsumerG() { }

    @Override public void call(Object o1) {
        FriendListFragment.logFriendActionError((Throwable) o1);
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }
}
