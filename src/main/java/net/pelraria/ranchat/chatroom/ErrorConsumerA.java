package net.pelraria.ranchat.chatroom;

import rx.functions.Action1;

/**
 * Stateless shared handler that passes progress ticker errors to VoicePlayerDialogFragment for
 * logging.
 */
final class ErrorConsumerA implements Action1 {

    private static final ErrorConsumerA INSTANCE = new ErrorConsumerA();

    private ErrorConsumerA() { }

    @Override public void call(Object o1) {
        VoicePlayerDialogFragment.logError((Throwable) o1);
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }
}
