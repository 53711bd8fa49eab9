package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless, so one shared instance sends errors to logAcceptRequestError.
 */
final class ThrowableSink implements Action1 {
    private static final ThrowableSink INSTANCE = new ThrowableSink();

    private ThrowableSink() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object p1) {
        BaseChatActivity.logAcceptRequestError((Throwable) p1);
    }
}
