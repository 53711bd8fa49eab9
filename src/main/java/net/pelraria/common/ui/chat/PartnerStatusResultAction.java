package net.pelraria.common.ui.chat;

import net.pelraria.common.event.ListChangeEvent;

import rx.functions.Action1;

/**
 * Casts each emission to ListChangeEvent for onHeartbeat. Any other type throws
 * ClassCastException.
 */
final class PartnerStatusResultAction implements Action1 {

    private final BaseChatActivity owner;

    private PartnerStatusResultAction(BaseChatActivity owner) {
        this.owner = owner;
    }

    public static Action1 create(BaseChatActivity owner) {
        return new PartnerStatusResultAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.onHeartbeat((ListChangeEvent) o);
    }
}
