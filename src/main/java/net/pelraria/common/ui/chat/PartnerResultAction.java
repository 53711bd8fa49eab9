package net.pelraria.common.ui.chat;

import net.pelraria.common.event.MessageChangeEvent;

import rx.functions.Action1;

/**
 * Casts each emission to MessageChangeEvent for onChatMessage. Any other type throws
 * ClassCastException.
 */
final class PartnerResultAction implements Action1 {

    private final BaseChatActivity owner;

    private PartnerResultAction(BaseChatActivity owner) {
        this.owner = owner;
    }

    public static Action1 create(BaseChatActivity owner) {
        return new PartnerResultAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.onChatMessage((MessageChangeEvent) o);
    }
}
