/*
 * Routes each error from a send-click subscription to the static
 * BaseChatActivity.logSendClickError.
 */
package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * One shared instance; every error is passed to logSendClickError.
 */
final class SendClickErrorLogAction implements Action1 {
    private static final SendClickErrorLogAction INSTANCE = new SendClickErrorLogAction();

    private SendClickErrorLogAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    /**
     * Raw Action1 passes Object, so a non-Throwable argument throws ClassCastException.
     */
    @Override
    public void call(Object o) {
        BaseChatActivity.logSendClickError((Throwable) o);
    }
}
