package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless, so one shared instance sends every error to logTypingError.
 */
final class ThrowableLogger implements Action1 {
    private static final ThrowableLogger INSTANCE = new ThrowableLogger();

    private ThrowableLogger() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object p1) {
        BaseChatActivity.logTypingError((Throwable) p1);
    }
}
