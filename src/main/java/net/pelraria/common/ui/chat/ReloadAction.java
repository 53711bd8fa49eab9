package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Calls onSendClick for each emitted click, casting the value to Void.
 */
final class ReloadAction implements Action1 {
    private final BaseChatActivity presenter;

    private ReloadAction(BaseChatActivity presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(BaseChatActivity presenter) {
        return new ReloadAction(presenter);
    }

    @Override
    public void call(Object p1) {
        presenter.onSendClick((Void) p1);
    }
}
