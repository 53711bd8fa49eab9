package net.pelraria.common.ui.chat;

import net.pelraria.common.event.ListChangeEvent;

import rx.functions.Action1;

/**
 * Casts each emission to ListChangeEvent for onFriendListChanged. Any other type throws
 * ClassCastException.
 */
final class FriendListChangeAction implements Action1 {

    private final BaseChatActivity owner;

    private FriendListChangeAction(BaseChatActivity owner) {
        this.owner = owner;
    }

    public static Action1 create(BaseChatActivity owner) {
        return new FriendListChangeAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.onFriendListChanged((ListChangeEvent) o);
    }
}
