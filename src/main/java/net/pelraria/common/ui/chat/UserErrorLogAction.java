package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless shared instance that hands each error to BaseChatActivity.logMissingBackpressure.
 */
final class UserErrorLogAction implements Action1 {

    private static final UserErrorLogAction INSTANCE = new UserErrorLogAction();

    private UserErrorLogAction() { }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        BaseChatActivity.logMissingBackpressure((Throwable) o);
    }
}
