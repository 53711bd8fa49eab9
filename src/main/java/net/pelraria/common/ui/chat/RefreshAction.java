package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Calls onVoiceClick for each emitted click, casting the value to Void.
 */
final class RefreshAction implements Action1 {
    private final BaseChatActivity presenter;

    private RefreshAction(BaseChatActivity presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(BaseChatActivity presenter) {
        return new RefreshAction(presenter);
    }

    @Override
    public void call(Object p1) {
        presenter.onVoiceClick((Void) p1);
    }
}
