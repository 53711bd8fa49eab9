package net.pelraria.ranchat.chatroom;

import rx.functions.Action1;

/**
 * Stateless shared handler that passes play button click errors to VoicePlayerDialogFragment for
 * logging.
 */
final class ErrorConsumerC implements Action1 {

    private static final ErrorConsumerC INSTANCE = new ErrorConsumerC();

    private ErrorConsumerC() { }

    @Override public void call(Object o1) {
        VoicePlayerDialogFragment.logClickError((Throwable) o1);
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }
}
