/*
 * Routes each error from a token subscription to the static BaseChatActivity.logTokenError.
 */
package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless shared instance that hands each error to BaseChatActivity.logTokenError.
 */
final class TokenErrorLogAction implements Action1 {

    /**
     * Created when the class loads, so getInstance never returns null and returns this same object
     * every time.
     */
    private static final TokenErrorLogAction INSTANCE = new TokenErrorLogAction();

    private TokenErrorLogAction() { }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        BaseChatActivity.logTokenError((Throwable) o);
    }
}
