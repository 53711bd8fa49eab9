/*
 * Error callback for the accept-request click stream. It casts each emission to Throwable, so a
 * non-Throwable value throws ClassCastException.
 */
package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless, so one shared instance sends errors to logAcceptRequestError.
 */
final class AcceptRequestErrorLogAction implements Action1 {
    private static final AcceptRequestErrorLogAction INSTANCE = new AcceptRequestErrorLogAction();

    /**
     * The private constructor leaves INSTANCE as the only object.
     */
    private AcceptRequestErrorLogAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        BaseChatActivity.logAcceptRequestError((Throwable) o);
    }
}
