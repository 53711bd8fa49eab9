/*
 * Action1 that holds one ChatAdapter. Each emission is cast to Void, so any non-null value of
 * another type throws ClassCastException.
 */
package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Forwards each Void emission, always null, to ChatAdapter.onReconnectClick.
 */
final class ReconnectClickAction implements Action1 {

    private final ChatAdapter owner;

    /**
     * Unlike the shared error actions, each adapter gets its own instance through create.
     */
    private ReconnectClickAction(ChatAdapter owner) {
        this.owner = owner;
    }

    public static Action1 create(ChatAdapter owner) {
        return new ReconnectClickAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.onReconnectClick((Void) o);
    }
}
