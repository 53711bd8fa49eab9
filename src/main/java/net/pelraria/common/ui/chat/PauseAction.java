package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Calls onAcceptRequestClick for each emitted click, casting the value to Void.
 */
final class PauseAction implements Action1 {
    private final BaseChatActivity presenter;

    private PauseAction(BaseChatActivity presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(BaseChatActivity presenter) {
        return new PauseAction(presenter);
    }

    @Override
    public void call(Object p1) {
        presenter.onAcceptRequestClick((Void) p1);
    }
}
