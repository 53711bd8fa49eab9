package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * One shared instance; every error is passed to logVoiceError.
 */
final class ThrowableDisplayer implements Action1 {
    private static final ThrowableDisplayer INSTANCE = new ThrowableDisplayer();

    private ThrowableDisplayer() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object p1) {
        BaseChatActivity.logVoiceError((Throwable) p1);
    }
}
