package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless, so one shared instance sends errors to logVideoError.
 */
final class ThrowableTracker implements Action1 {
    private static final ThrowableTracker INSTANCE = new ThrowableTracker();

    private ThrowableTracker() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object p1) {
        BaseChatActivity.logVideoError((Throwable) p1);
    }
}
