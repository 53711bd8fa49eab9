package net.pelraria.common.ui.chat;

import net.pelraria.common.event.TokenUpdatedEvent;

import rx.functions.Action1;

/**
 * Casts each emission to TokenUpdatedEvent for onTokenUpdated. Any other type throws ClassCastException.
 */
final class TokenUpdateAction implements Action1 {

    private final BaseChatActivity owner;

    private TokenUpdateAction(BaseChatActivity owner) {
        this.owner = owner;
    }

    public static Action1 create(BaseChatActivity owner) {
        return new TokenUpdateAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.onTokenUpdated((TokenUpdatedEvent) o);
    }
}
