/*
 * Stateless error callback for the friend-list stream. It calls a static method, so no activity is
 * held, and casts each emission to Throwable.
 */
package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Stateless shared instance that hands each error to BaseChatActivity.logFriendListError.
 */
final class FriendListErrorLogAction implements Action1 {

    private static final FriendListErrorLogAction INSTANCE = new FriendListErrorLogAction();

    /**
     * Private, so getInstance always hands out INSTANCE.
     */
    private FriendListErrorLogAction() { }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        BaseChatActivity.logFriendListError((Throwable) o);
    }
}
