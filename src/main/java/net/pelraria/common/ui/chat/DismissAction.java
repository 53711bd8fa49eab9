package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Calls onCameraClick for each emitted click, casting the value to Void.
 */
final class DismissAction implements Action1 {
    private final BaseChatActivity presenter;

    private DismissAction(BaseChatActivity presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(BaseChatActivity presenter) {
        return new DismissAction(presenter);
    }

    @Override
    public void call(Object p1) {
        presenter.onCameraClick((Void) p1);
    }
}
