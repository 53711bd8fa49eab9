package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless, so one shared instance sends errors to logCameraError.
 */
final class ThrowableAlerter implements Action1 {
    private static final ThrowableAlerter INSTANCE = new ThrowableAlerter();

    private ThrowableAlerter() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object p1) {
        BaseChatActivity.logCameraError((Throwable) p1);
    }
}
