package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Calls onDismissRequestClick for each emitted click, casting the value to Void.
 */
final class OpenAction implements Action1 {
    private final BaseChatActivity presenter;

    private OpenAction(BaseChatActivity presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(BaseChatActivity presenter) {
        return new OpenAction(presenter);
    }

    @Override
    public void call(Object p1) {
        presenter.onDismissRequestClick((Void) p1);
    }
}
