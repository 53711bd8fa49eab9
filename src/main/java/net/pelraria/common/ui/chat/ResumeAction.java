package net.pelraria.common.ui.chat;

import rx.functions.Action1;

/**
 * Calls onHideBannerClick for each emitted click, casting the value to Void.
 */
final class ResumeAction implements Action1 {
    private final BaseChatActivity presenter;

    private ResumeAction(BaseChatActivity presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(BaseChatActivity presenter) {
        return new ResumeAction(presenter);
    }

    @Override
    public void call(Object p1) {
        presenter.onHideBannerClick((Void) p1);
    }
}
