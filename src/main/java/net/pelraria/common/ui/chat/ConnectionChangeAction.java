package net.pelraria.common.ui.chat;

import net.pelraria.common.event.ConnectionChangedEvent;

import rx.functions.Action1;

/**
 * Passes each emitted ConnectionChangedEvent to onConnectionChanged; any other type fails the cast.
 */
final class ConnectionChangeAction implements Action1 {
    private final BaseChatActivity owner;

    private ConnectionChangeAction(BaseChatActivity owner) {
        this.owner = owner;
    }

    public static Action1 create(BaseChatActivity owner) {
        return new ConnectionChangeAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.onConnectionChanged((ConnectionChangedEvent) o);
    }
}
