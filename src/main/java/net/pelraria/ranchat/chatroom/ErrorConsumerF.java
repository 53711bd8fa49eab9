package net.pelraria.ranchat.chatroom;

import rx.functions.Action1;

/**
 * Stateless shared handler that passes back button stream errors to LoadingFragment for logging.
 */
final class ErrorConsumerF implements Action1 {

    private static final ErrorConsumerF INSTANCE = new ErrorConsumerF();

    private ErrorConsumerF() { }

    @Override public void call(Object o1) {
        LoadingFragment.reportClickError((Throwable) o1);
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }
}
