package net.pelraria.ranchat.chatroom;

import rx.functions.Action1;

/**
 * Stateless shared handler that passes one minute timer errors to LoadingFragment for logging.
 */
final class ErrorConsumerD implements Action1 {

    private static final ErrorConsumerD INSTANCE = new ErrorConsumerD();

    private ErrorConsumerD() { }

    @Override public void call(Object o1) {
        LoadingFragment.reportError((Throwable) o1);
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }
}
