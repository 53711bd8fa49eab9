package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless shared instance that hands each error to ChatAdapter.ignoreError.
 */
final class MessageErrorLogAction implements Action1 {

    private static final MessageErrorLogAction INSTANCE = new MessageErrorLogAction();

    private MessageErrorLogAction() { }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        ChatAdapter.ignoreError((Throwable) o);
    }
}
