package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless shared instance that hands each error to BaseChatActivity.logHeartbeatError.
 */
final class FriendRequestErrorLogAction implements Action1 {

    private static final FriendRequestErrorLogAction INSTANCE = new FriendRequestErrorLogAction();

    private FriendRequestErrorLogAction() { }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        BaseChatActivity.logHeartbeatError((Throwable) o);
    }
}
