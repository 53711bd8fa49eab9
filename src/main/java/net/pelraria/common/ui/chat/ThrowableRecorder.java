package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * One shared instance; every error is passed to logDismissRequestError.
 */
final class ThrowableRecorder implements Action1 {
    private static final ThrowableRecorder INSTANCE = new ThrowableRecorder();

    private ThrowableRecorder() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object p1) {
        BaseChatActivity.logDismissRequestError((Throwable) p1);
    }
}
