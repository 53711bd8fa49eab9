package net.pelraria.ranchat.chatroom;

import rx.functions.Action1;

/**
 * Stateless shared handler that passes stop waiting button errors to LoadingFragment for logging.
 */
final class ErrorConsumerE implements Action1 {

    private static final ErrorConsumerE INSTANCE = new ErrorConsumerE();

    private ErrorConsumerE() { }

    @Override public void call(Object o1) {
        LoadingFragment.reportTapError((Throwable) o1);
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }
}
