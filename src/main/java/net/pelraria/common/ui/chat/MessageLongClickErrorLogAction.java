/*
 * Stateless error callback for message long clicks. It casts each emission to Throwable and calls
 * the static ChatAdapter.logLongClickError.
 */
package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless shared instance that hands each error to ChatAdapter.logLongClickError.
 */
final class MessageLongClickErrorLogAction implements Action1 {

    private static final MessageLongClickErrorLogAction INSTANCE = new MessageLongClickErrorLogAction();

    /**
     * Private, so INSTANCE is the only object.
     */
    private MessageLongClickErrorLogAction() { }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        ChatAdapter.logLongClickError((Throwable) o);
    }
}
