package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless shared instance that hands each error to ChatAdapter.logVideoError.
 */
final class FriendErrorLogAction implements Action1 {

    private static final FriendErrorLogAction INSTANCE = new FriendErrorLogAction();

    private FriendErrorLogAction() { }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        ChatAdapter.logVideoError((Throwable) o);
    }
}
