package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless shared instance that hands each error to BaseChatActivity.logPresenceError.
 */
final class LoadErrorLogAction implements Action1 {

    private static final LoadErrorLogAction INSTANCE = new LoadErrorLogAction();

    private LoadErrorLogAction() { }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        BaseChatActivity.logPresenceError((Throwable) o);
    }
}
