package net.pelraria.common.ui.chat;

import net.pelraria.common.event.ConnectionChangedEvent;

import rx.functions.Action1;

/**
 * Passes each emitted ConnectionChangedEvent to onConnectionChanged; any other type fails the cast.
 */
final class ProgressAction implements Action1 {
    private final BaseChatActivity presenter;

    private ProgressAction(BaseChatActivity presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(BaseChatActivity presenter) {
        return new ProgressAction(presenter);
    }

    @Override
    public void call(Object p1) {
        presenter.onConnectionChanged((ConnectionChangedEvent) p1);
    }
}
