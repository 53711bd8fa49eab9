package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Calls onVideoClick for each emitted click, casting the value to Void.
 */
final class CloseAction implements Action1 {
    private final BaseChatActivity presenter;

    private CloseAction(BaseChatActivity presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(BaseChatActivity presenter) {
        return new CloseAction(presenter);
    }

    @Override
    public void call(Object p1) {
        presenter.onVideoClick((Void) p1);
    }
}
