package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Calls onGalleryClick for each emitted click, casting the value to Void.
 */
final class ScrollAction implements Action1 {
    private final BaseChatActivity presenter;

    private ScrollAction(BaseChatActivity presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(BaseChatActivity presenter) {
        return new ScrollAction(presenter);
    }

    @Override
    public void call(Object p1) {
        presenter.onGalleryClick((Void) p1);
    }
}
