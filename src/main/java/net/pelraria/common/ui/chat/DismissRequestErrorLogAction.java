/*
 * Error callback for the dismiss-request click stream. It casts each emission to Throwable, so a
 * non-Throwable value throws ClassCastException.
 */
package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * One shared instance; every error is passed to logDismissRequestError.
 */
final class DismissRequestErrorLogAction implements Action1 {
    private static final DismissRequestErrorLogAction INSTANCE = new DismissRequestErrorLogAction();

    /**
     * The private constructor makes INSTANCE the only object.
     */
    private DismissRequestErrorLogAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        BaseChatActivity.logDismissRequestError((Throwable) o);
    }
}
