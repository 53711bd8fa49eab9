package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * One shared instance; every error is passed to logSendClickError.
 */
final class ThrowableReporter implements Action1 {
    private static final ThrowableReporter INSTANCE = new ThrowableReporter();

    private ThrowableReporter() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object p1) {
        BaseChatActivity.logSendClickError((Throwable) p1);
    }
}
