/*
 * Routes each error from a typing-event subscription to the static
 * BaseChatActivity.logTypingEventError.
 */
package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless shared instance that hands each error to BaseChatActivity.logTypingEventError.
 */
final class TypingEventErrorLogAction implements Action1 {

    private static final TypingEventErrorLogAction INSTANCE = new TypingEventErrorLogAction();

    private TypingEventErrorLogAction() { }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    /**
     * The argument is cast from Object, so a non-Throwable throws ClassCastException before
     * anything is logged.
     */
    @Override
    public void call(Object o) {
        BaseChatActivity.logTypingEventError((Throwable) o);
    }
}
